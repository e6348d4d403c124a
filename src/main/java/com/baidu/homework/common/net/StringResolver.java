/*
 * Declares one hook that maps a request and its raw response text to a string.
 */
package com.baidu.homework.common.net;

import com.baidu.homework.common.net.core.ApiRequest;

public interface StringResolver {

    String resolve(ApiRequest<?> request, String response);

}
