package com.brivania.fykv;

public final class R {

    /**
     * 添加私有构造器以阻止它被实例化。
     */
    private R() {
    }

}
