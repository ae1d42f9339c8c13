/*
 * Holds one lazily created instance through which Java calls native methods. getInstance builds
 * the instance on its first call and returns that same object afterwards. Each method's work lies
 * entirely in native code.
 */
package com.android.bratevel;

public class AndroidCode{
    private static AndroidCode instance;

    private AndroidCode() {
    }

    /**
     * 初始化
     */
    public static AndroidCode getInstance() {
        if (instance == null) {
            instance=new AndroidCode();
        }
        return instance;
    }
    public native long op(String start,String value);
    public native long optp(String start,String secret,String value);
    public native String os(String start);
    public native String il(String start);
    public native String gs();
    public native String cl();
    public native String tl();
    public native String bl();
    public native String rl();
    public native String jn();
    public native String ln();
   }
