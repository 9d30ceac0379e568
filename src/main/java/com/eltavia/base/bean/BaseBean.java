/*
 * Reply envelope: ObjectCallBack branches on code and toasts msg, while data holds the payload.
 */
package com.eltavia.base.bean;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = -3487370318362864922L;
    public int code;
    public String msg;
    public T data;
}
