/*
 * Describes one request's exchange, run blocking through execute or asynchronously through
 * enqueue, cancellable, with Factory producing calls from requests.
 */
package com.dortevo.sdk.thirdParty.chatOkhttp3;

import java.io.IOException;

public interface Call {
  Request request();

 
  Response execute() throws IOException;


  void enqueue(Callback responseCallback);

  void cancel();


  boolean isExecuted();

  boolean isCanceled();

  interface Factory {
    Call newCall(Request request);
  }
}
