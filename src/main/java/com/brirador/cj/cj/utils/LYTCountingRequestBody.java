/*
 * Wraps an OkHttp RequestBody to report upload progress: content type and length come straight
 * from the delegate, while writeTo routes the delegate's bytes through a CountingSink that calls
 * the FileManagerImpl listener with the url, the running byte total and the total length after
 * each chunk.
 */
package com.brirador.cj.cj.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import com.brirador.cj.impl.FileManagerImpl;

import java.io.IOException;

public class LYTCountingRequestBody extends RequestBody {
    protected RequestBody delegate;
    protected FileManagerImpl listener;
    protected CountingSink countingSink;
    private String seId;
    private String url;

    public LYTCountingRequestBody(String url,RequestBody delegate, FileManagerImpl listener) {
        this.delegate = delegate;
        this.listener = listener;
        this.url=url;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        // If the delegate cannot give its length, -1 is returned, which OkHttp treats as unknown,
        // and progress callbacks then receive -1 as the total.
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh CountingSink per call restarts the count at 0, so a body written twice reports
        // progress from the start again.
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink, so the final progress
        // call happens before writeTo returns.
        bufferedSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0;
        public CountingSink(Sink delegate) {
            super(delegate);
        }
        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // The count is raised only after the forwarded write returns, so bytes from a write
            // that throws are never reported.
            bytesWritten += byteCount;
            listener.onRequestProgress(url,bytesWritten,contentLength());
        }
    }

    public interface Listener {
        void onRequestProgress(String url,long bytesWritten, long contentLength);

    }
}
