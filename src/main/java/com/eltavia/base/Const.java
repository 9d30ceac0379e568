package com.eltavia.base;

/**
 * 声明常量
 */
public class Const {
    /** 200状态码 */
    public static final String CODE_200="200";

}
