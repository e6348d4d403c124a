/*
 * Single-method contract taking a file path and an untyped map of parameters.
 */
package com.syronix.airclass.services.upload;

import java.util.Map;

public interface FileUploader {
    void uploadFile(String filePath, Map params);
}
