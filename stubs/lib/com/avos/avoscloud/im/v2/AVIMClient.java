// Stand-in for LeanCloud IM (com.avos.avoscloud.im.v2.AVIMClient), not the library: written from its callers in this app; no service.
package com.avos.avoscloud.im.v2;

/** A chat client; there is no chat service here, so it holds nothing. */
public class AVIMClient {
}
