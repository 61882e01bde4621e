/*
 * Uploads and downloads files for the app. Before an upload, the file's MD5 is sent to the server,
 * and a reply carrying a download URL ends the flow without sending the bytes; otherwise the file
 * is sent as a multipart part. Two flows run side by side: the message flow reports to the chat
 * observer, and the path flow reports to the file observer, tracks upload progress and retries a
 * failed upload once. Every callback skips a null observer, so a reply that arrives before
 * registration reaches no one. Downloads run on a pool thread, stream the body to disk and report
 * through onDownload and onDownloadProgess, whose bodies are empty here.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Response;
import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.ValidateFileMD5;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTCountingRequestBody;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.ManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.utils.CJMd5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * APP 文件相关处理的管理类
 */
public class CJZFileZManager extends CJBaseManager implements FileZManagerImpl {

    private final Context context;
    // fixed pool of worker threads used for downloads
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Receives results of the path-based flow, and is also handed to LYTCountingRequestBody; it is
     * set only through registerGroupObserver.
     */
    private FileManagerImpl lytFileObserver;
    /**
     * Receives results of the message-based flow; replies that arrive while it is null are
     * dropped.
     */
    private CJZChatManagerImpl cjzChatManager;


    public CJZFileZManager(Context context) {
        this.context = context;
    }


    /**
     * Only a manager that is also a FileManagerImpl is kept. Any other type, or null, leaves the
     * previous observer in place, and a later matching call replaces it.
     */
    @Override
    public void registerGroupObserver(ManagerImpl manager) {
        if (manager instanceof FileManagerImpl) {
            lytFileObserver = (FileManagerImpl) manager;
        }
    }

    /**
     * The instanceof test is false only for null, so passing null leaves the current chat observer
     * unchanged rather than clearing it.
     */
    @Override
    public void registerChatObserver(CJZChatManagerImpl chatManager) {
        if (chatManager instanceof CJZChatManagerImpl) {
            cjzChatManager = chatManager;
        }
    }

    /**
     * Message flow: a file whose MD5 comes back null or empty is uploaded directly, with no hash
     * check. Otherwise the server is asked whether it already holds that hash.
     */
    @Override
    public void validateFileMD5(final LYTMessage lytMessage, String filePath, String fileName) {
        final File destFile = new File(filePath);
        String fileMD5 = CJMd5Utils.getFileMD5(destFile);
        // Captured once, so the direct upload and the fallback upload below receive the same
        // timestamp.
        final long currentTime = System.currentTimeMillis();
        if (null == fileMD5 || TextUtils.isEmpty(fileMD5)) {
            uploadFile(lytMessage, fileName, destFile, currentTime);
            return;
        }
        final String md5Url = getMD5Url();
        getApi().validateFileMD5(md5Url, fileMD5).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                serializationObjects(body, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {
                    @Override
                    public void onResponseSuccess(ValidateFileMD5 file) {
                        // The URL is passed to the chat observer exactly as read from the reply.
                        String dowmnloadUrl = file.getDowmnloadUrl();
                        if (null != cjzChatManager) {
                            cjzChatManager.onResponseFile(lytMessage, dowmnloadUrl);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable errorMessage) {
                        // A reply that cannot be parsed into ValidateFileMD5 is treated as the
                        // server not having the file, so the full upload follows.
                        uploadFile(lytMessage, fileName, destFile, currentTime);
                    }
                });
            }

            @Override
            public void doFailureCallback(int errCode, Headers header, String errMsg, Throwable errThrowable) {
                // A failed hash request ends the flow as an error; unlike a parse failure, it does
                // not fall back to uploading.
                if (null != cjzChatManager) {
                    cjzChatManager.onResponseErrorFile(lytMessage, errThrowable);
                }
            }
        });
    }

    /**
     * Sends the file as one multipart part. If the file is null or building the body throws, the
     * map stays empty and the request is still sent. Both a parse failure and a network failure
     * reach the chat observer with the same fixed message.
     */
    @Override
    public void uploadFile(final LYTMessage lytMessage, String fileName, final File file, final long currTime) {
        Map<String, RequestBody> params = new HashMap();
        try {
            if (file != null) {
                RequestBody imageBody =
                        RequestBody
                                .create(MediaType.parse(getMimeType(file)),
                                        file);
                // The embedded quotes close the field name and add a filename parameter. For
                // photo.jpg the key reads file"; filename="photo.jpg.
                params.put("file\"; filename=\"" + file.getName() + "", imageBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUploadUrl();
        getApi().uploadFile(url, params)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {

                            @Override
                            public void onResponseSuccess(ValidateFileMD5 file) {
                                String dowmnloadUrl = file.getDowmnloadUrl();
                                if (null != cjzChatManager) {
                                    cjzChatManager.onResponseFile(lytMessage, dowmnloadUrl);
                                }
                            }

                            @Override
                            public void onResponseError(Throwable errorMsg) {
                                if (cjzChatManager != null) {
                                    cjzChatManager.onResponseErrorFile(lytMessage, new Throwable("上传文件失败"));
                                }
                            }
                        });
                    }

                    @Override
                    public void doFailureCallback(int errCode, Headers header, String errMsg, Throwable errThrowable) {
                        if (cjzChatManager != null) {
                            cjzChatManager.onResponseErrorFile(lytMessage, new Throwable("上传文件失败"));
                        }
                    }
                });
    }

    /**
     * Path flow: a reply whose URL is null counts as the server not having the file, and so does a
     * reply that fails to parse. A failed hash request is reported as an upload error for path,
     * and no upload is tried.
     */
    @Override
    public void validateFileMD5(final String path, String fileName) {
        final File destFile = new File(path);
        String fileMD5 = CJMd5Utils.getFileMD5(destFile);
        final long currentTime = System.currentTimeMillis();
        final String md5Url = getMD5Url();
        getApi().validateFileMD5(md5Url, fileMD5).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                serializationObjects(body, ValidateFileMD5.class, new OnResponseListener<ValidateFileMD5>() {
                    @Override
                    public void onResponseSuccess(ValidateFileMD5 file) {
                        String dowmnloadUrl = file.getDowmnloadUrl();
                        // Success is reported only with a non-null URL. Otherwise the file is
                        // uploaded.
                        if (dowmnloadUrl == null) {
                            uploadFile(path, fileName, destFile, currentTime);
                        } else if (lytFileObserver != null) {
                            lytFileObserver.onUploadSuccess(path, dowmnloadUrl);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable errorMsg) {
                        uploadFile(path, fileName, destFile, currentTime);
                    }
                });
            }

            @Override
            public void doFailureCallback(int errCode, Headers resHeaders, String errMsg, Throwable errThrowable) {
                if (lytFileObserver != null) {
                    lytFileObserver.onUploadError(path, new Throwable("上传失败"));
                }
            }
        });
    }

    /**
     * Path flow upload. With a file observer registered, the body is wrapped in
     * LYTCountingRequestBody together with path and that observer; otherwise a plain body is sent.
     * The first attempt and the single retry share params and the reply listener, so a parsed
     * reply from either ends the flow the same way.
     */
    @Override
    public void uploadFile(final String path, String fileName, final File file, final long currTime) {
        Map<String, RequestBody> params = new HashMap();
        try {
            if (file != null) {
                if (lytFileObserver != null) {
                    LYTCountingRequestBody requestBody = new LYTCountingRequestBody(path,
                            RequestBody.create(MediaType.parse(getMimeType(file)), file),
                            lytFileObserver
                    );
                    params.put("file\"; filename=\"" + file.getName() + "", requestBody);
                } else {
                    RequestBody imageBody = RequestBody.create(MediaType.parse(getMimeType(file)),
                            file);
                    params.put("file\"; filename=\"" + file.getName() + "", imageBody);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String url = getUploadUrl();
        // the reply of the upload and of its retry
        final OnResponseListener<ValidateFileMD5> reply = new OnResponseListener<ValidateFileMD5>() {

            @Override
            public void onResponseSuccess(ValidateFileMD5 file) {
                // A parsed reply counts as success even when its URL is null, unlike in
                // validateFileMD5, where a null URL leads to an upload.
                String dowmnloadUrl = file.getDowmnloadUrl();
                if (lytFileObserver != null) {
                    lytFileObserver.onUploadSuccess(path, dowmnloadUrl);
                }
            }

            @Override
            public void onResponseError(Throwable errorMsg) {
                if (lytFileObserver != null) {
                    lytFileObserver.onUploadError(path, new Throwable("上传失败"));
                }
            }
        };
        getApi().uploadFile(url, params)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String body) {
                        serializationObjects(body, ValidateFileMD5.class, reply);
                    }

                    @Override
                    public void doFailureCallback(int errCode, Headers resHeaders, String errMsg, Throwable errThrowable) {
                        // retry the upload once, its reply read as the first one's
                        getApi().uploadFile(url, params)
                                .enqueue(new APICallBack<String>() {
                                    @Override
                                    public void doSuccessCallback(Headers retryHeaders, String retryBody) {
                                        serializationObjects(retryBody, ValidateFileMD5.class, reply);
                                    }

                                    @Override
                                    public void doFailureCallback(int retryCode, Headers retryHeaders, String retryMsg, Throwable retryThrowable) {
                                        // Only the retry's failure reaches the observer, and it
                                        // carries the retry's own throwable rather than the fixed
                                        // message used for parse errors.
                                        if (lytFileObserver != null) {
                                            lytFileObserver.onUploadError(path, retryThrowable);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * The endpoint is a constant from ApiModule, passed to the API call as an argument.
     */
    @NonNull
    private String getUploadUrl() {
        return ApiModule.UPLOAD2;
    }

    @NonNull
    private String getMD5Url() {
        return ApiModule.FILE_MD52;
    }

    /**
     * Returns at once for a null or empty URL, with no progress report. Otherwise the blocking
     * execute() runs on a pool thread, so this method returns before the download ends and every
     * report comes from that worker thread.
     */
    @Override
    public void onDownloadFile(final String url, final File file) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = getApi().downloadByStreaming(url).execute();
                    // A null or unsuccessful response, or an IOException from the call, is
                    // reported as progress -1.
                    if (null != response && response.isSuccessful()) {
                        // Missing parent directories are created first so the target file can be
                        // opened. If creation fails, opening the file throws inside
                        // writeResponseBodyToDisk, which then returns false.
                        File parentFile = file.getParentFile();
                        if (null != parentFile && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Because Response is used as a raw type, body() returns Object, hence the
                        // cast.
                        boolean writtenToDisk = writeResponseBodyToDisk(url, (ResponseBody) response.body(), file);
                        if (writtenToDisk) {
                            onDownload(url, file);
                        } else {
                            // -1 marks a download that failed or could not be written
                            // to the file.
                            onDownloadProgess(url, -1);
                        }
                    } else {
                        onDownloadProgess(url, -1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadProgess(url, -1);
                }
            }
        });
    }

    /**
     * Called on the download worker thread once the whole body has been written.
     */
    @Override
    public void onDownload(String path, File file) {
    }

    /**
     * Receives 5 when writing starts, 0 to 100 while bytes arrive, and -1 on any failure.
     */
    @Override
    public void onDownloadProgess(String path, int progress) {
    }

    /**
     * Writes the response body into the file, reporting progress along the way.
     *
     * @return true if the whole body was written
     */
    private boolean writeResponseBodyToDisk(final String path, ResponseBody body, File fileZ) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            // Sent before any byte is read. When the content length is unknown, this stays the
            // only positive value reported.
            onDownloadProgess(path, 5);
            try {
                byte[] fileReader = new byte[4096];
                // This is -1 when the server sends no length, and the fileSize > 0 check below
                // then suppresses percentage reports.
                long fileSize = body.contentLength();
                long fileZSizeDownloaded = 0;
                inputStream = body.source().inputStream();
                outputStream = new FileOutputStream(fileZ);
                while (true) {
                    // read blocks until at least one byte arrives and returns -1 only at end of
                    // stream.
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileZSizeDownloaded += read;
                    if (fileSize > 0) {
                        // The percentage is computed in float: 2048 of 8192 bytes gives 0.25 * 100
                        // = 25. It is reported after every read of up to 4096 bytes, so the same
                        // value may repeat.
                        onDownloadProgess(path, (int) (fileZSizeDownloaded * 1.0f / fileSize * 100));
                    }
                }
                outputStream.flush();
                // The finally block still runs after this return, so both streams are closed on
                // success and on failure.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Catches an IOException thrown by close() in the finally block. Such an exception
            // replaces a pending true, so the method returns false.
            e.printStackTrace();
            return false;
        }
    }

    public static String getMimeType(File file) {
        String type = null;
        if (file != null) {
            try {
                String url = file.toURI().toString();
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == type) {
            type = "file/*";
        }

        return type;
    }

    /**
     * The listener is ignored, as is the session manager in setManager below.
     */
    @Override
    public void bindListener(LYTListener listener) {

    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {

    }

    @Override
    public void setConfig(SocialConfig socialConfig) {
        // mSocialConfig is inherited from CJBaseManager.
        mSocialConfig = socialConfig;
    }


}
