/*
 * Looks up IPermissionCheckService through ServiceRouter and checks three things: the
 * implementation class, that the same instance comes back on a second lookup, and that a null
 * interface is refused with an IllegalArgumentException that has a message.
 */
package com.dradenor.router;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.baidu.homework.permission.api.IPermissionCheckService;
import com.dradenor.permission.impl.PermissionCheckServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Modules look up route services by interface through the router the app initialises at start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRouterTest {

    @Test
    public void findsTheRegisteredImplementationOnce() {
        IPermissionCheckService service = ServiceRouter.getService(IPermissionCheckService.class);
        assertTrue(service instanceof PermissionCheckServiceImpl);
        // The second lookup must give the same object, not a new instance.
        assertSame(service, ServiceRouter.getService(IPermissionCheckService.class));
        try {
            ServiceRouter.getService(null);
            fail("a null interface is refused");
        } catch (IllegalArgumentException expected) {
            // The refusal carries a message.
            assertNotNull(expected.getMessage());
        }
    }
}
