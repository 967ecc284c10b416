/*
 * Checked exception that carries only a message, so callers must catch it or declare it.
 */
package com.drarotor.fashion.push.common;

/**
 * 服务器返回的 HTTP 状态码不是 200
 */
public class ServerErrorException extends Exception {

    public ServerErrorException(String msg) {
        super(msg);
    }
}
