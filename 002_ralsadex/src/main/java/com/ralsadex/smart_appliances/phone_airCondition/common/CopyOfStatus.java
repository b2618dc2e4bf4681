/*
 * Lazily created singleton holding one int, testValue, starting at 1, whose clone makes a separate
 * object through Object.clone.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

/**
 * 运行状态信息(单例模式，启动时调用getInstance())
 *         
 */
public class CopyOfStatus implements Cloneable {
    private static CopyOfStatus status = null;

    private CopyOfStatus() {
    }

    public static CopyOfStatus getInstance() {
        if (status == null) {
            status = new CopyOfStatus();
        }

        return status;
    }

    /**
     * 只 浅复制
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // Object.clone copies fields as they are; testValue is an int, so changing it on the copy
        // leaves the singleton unchanged. Implementing Cloneable is what keeps super.clone from
        // throwing.
        CopyOfStatus status = (CopyOfStatus) super.clone();

        return status;
    }


    int testValue = 1;

    public int getTestValue() {
        return testValue;
    }

    public void setTestValue(int testValue) {
        this.testValue = testValue;
    }



}
