/*
 * Turns short action names into fully qualified class names using finder classes loaded by
 * reflection. getActionFinder builds one finder on its first successful call and caches it in a
 * static field. That finder is either a single finder or an ActionFinderCollections holding one
 * finder per requested suffix plus the unsuffixed one. getActionFinderWithSuffix derives each
 * class name from getFinderImplName. Each method first consults the PatchProxy hook and returns
 * its result when a patch handles the call.
 */
package com.dradenor.process.annotation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class ProcessActionContainer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared cache of the built finder. It stays null, and is rebuilt on the next call, only when
     * the no-argument path cannot load its class.
     */
    private static IActionFinder mIActionFinder;

    public static IActionFinder getActionFinder(String... annoPackages) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{annoPackages}, null, changeQuickRedirect, true, 34854, new Class[]{String[].class}, IActionFinder.class);
        if (result.isSupported) {
            return (IActionFinder) result.result;
        }
        // Once cached, later calls get the same finder whatever packages they pass, so the first
        // caller decides which suffixes are searched.
        if (mIActionFinder == null) {
            if (annoPackages != null && annoPackages.length > 0) {
                ActionFinderCollections collections = new ActionFinderCollections();
                // Argument order becomes search order. For example, ("MVP_UI", "LiveCommon")
                // appends ZYBProcessFinder_IMPLMVP_UI and then ZYBProcessFinder_IMPLLiveCommon. A
                // suffix whose class fails to load yields null and is skipped.
                for (String tag : annoPackages) {
                    IActionFinder finder;
                    if ((finder = getActionFinderWithSuffix(tag)) != null) {
                        collections.appendActionFinder(finder);
                    }
                }
                IActionFinder finder;
                // The unsuffixed finder goes last, so it is asked only after every package finder
                // has returned nothing.
                if ((finder = getActionFinderWithSuffix("")) != null) {
                    collections.appendActionFinder(finder);
                }
                mIActionFinder = collections;
            } else {
                mIActionFinder = getActionFinderWithSuffix("");
            }
        }
        return mIActionFinder;
    }

    private static IActionFinder getActionFinderWithSuffix(String suffix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{suffix}, null, changeQuickRedirect, true, 34855, new Class[]{String.class}, IActionFinder.class);
        if (result.isSupported) {
            return (IActionFinder) result.result;
        }
        IActionFinder handler = null;
        try {
            // The name is this class's package, then the file name, then the suffix. Suffix
            // "COURSE_AI" gives com.dradenor.process.annotation.ZYBProcessFinder_IMPLCOURSE_AI.
            // The class needs an accessible no-argument constructor.
            handler = (IActionFinder) Class.forName(getFinderImplName() + suffix).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return handler;
    }

    public static String getFinderImplName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34856, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ProcessActionContainer.class.getPackage().getName() + "." + getFinderImplFileName();
    }

    public static String getFinderImplPkg() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 34857, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ProcessActionContainer.class.getPackage().getName();
    }

    public static String getFinderImplFileName() {
        return "ZYBProcessFinder_IMPL";
    }

    public interface IActionFinder {
        String findAction(String name);
    }

    public static class ActionFinderCollections implements IActionFinder {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Private, so only ProcessActionContainer creates instances.
         */
        private ActionFinderCollections() {
        }

        private List<IActionFinder> mActionFinders = new ArrayList<>();

        public void appendActionFinder(IActionFinder actionFinder) {
            if (PatchProxy.proxy(new Object[]{actionFinder}, this, changeQuickRedirect, false, 34858, new Class[]{IActionFinder.class}, Void.TYPE).isSupported) {
                return;
            }
            mActionFinders.add(actionFinder);
        }

        public void removeActionFinder(IActionFinder actionFinder) {
            if (PatchProxy.proxy(new Object[]{actionFinder}, this, changeQuickRedirect, false, 34859, new Class[]{IActionFinder.class}, Void.TYPE).isSupported) {
                return;
            }
            mActionFinders.remove(actionFinder);
        }

        @Override
        public String findAction(String name) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 34860, new Class[]{String.class}, String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // Finders are asked in insertion order, and the first non-null, non-empty answer wins.
            // Null comes back when none matches, including when the list is empty.
            for (IActionFinder finder : mActionFinders) {
                String handlerName = finder.findAction(name);
                if (handlerName != null && !"".equals(handlerName)) {
                    return handlerName;
                }
            }
            return null;
        }
    }
}
