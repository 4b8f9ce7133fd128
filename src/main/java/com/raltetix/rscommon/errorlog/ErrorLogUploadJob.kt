package com.raltetix.rscommon.errorlog

/**
 * The JobService that ErrorLogger schedules from LOLLIPOP on; ELUploadJob does the upload.
 */
class ErrorLogUploadJob : ELUploadJob()
