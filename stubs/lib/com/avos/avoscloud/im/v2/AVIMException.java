// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.AVIMException), not the library: written from its callers in this app.
package com.avos.avoscloud.im.v2;

/** A chat call's failure. */
public class AVIMException extends Exception {
}
