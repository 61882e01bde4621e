/*
 * Abstract base for file-carrying message bodies: the constructors choose which LYTZ file body
 * goes into lytObject, and the accessors cast it back to read or set the display name and local
 * path. Only the remote URL is held in a field of this class.
 */
package com.brirador.cj.bean.msg;

public abstract class LYTFileMessageBody extends LYTMessageBody {

  private String localUrl;
  private String remoteUrl;

  public String getRemoteUrl() {
    return remoteUrl;
  }

  public void setRemoteUrl(String remoteUrl) {
    this.remoteUrl = remoteUrl;
  }

  public LYTFileMessageBody(String path) {
    lytObject = new LYTZFileMessageBody(path);
  }

  public LYTFileMessageBody(LYTZFileMessageBody lytZFileMessageBody) {
    this.lytObject = lytZFileMessageBody;
  }

  /**
   * A type code other than 1, 4 or 5 matches no case, so this constructor leaves lytObject
   * unassigned.
   */
  public LYTFileMessageBody(String path, int type) {
    // 1: image, 4: voice, 5: normal file
    switch (type) {
      case 1:
        lytObject = new LYTZImageMessageBody(path);
        break;
      case 4:
        lytObject = new LYTZVoiceMessageBody(path);
        break;
      case 5:
        lytObject = new LYTZNormalFileMessageBody(path);
        break;
    }
  }

  public String getFileName() {
    return ((LYTZFileMessageBody) lytObject).getDisplayName();
  }

  public void setFileName(String fileName) {
    ((LYTZFileMessageBody) lytObject).setDisplayName(fileName);
  }

  /**
   * Works only when lytObject holds a LYTZNormalFileMessageBody, such as one built with type 5;
   * any other body throws ClassCastException.
   */
  public void setName(String name) {
    ((LYTZNormalFileMessageBody) lytObject).setFileName(name);
  }

  public String getLocalUrl() {
    return ((LYTZFileMessageBody) lytObject).getLocalUrl();
  }

  /**
   * The path goes to the wrapped body through setLocalPath, and getLocalUrl reads it back from
   * there, not from the localUrl field.
   */
  public void setLocalUrl(String localUrl) {
    ((LYTZFileMessageBody) lytObject).setLocalPath(localUrl);
  }
}
