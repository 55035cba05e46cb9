package com.teltevan.bean.test;

/**
 * Element of BeanTestPop.area. No caller reads a member of it yet.
 */
public class Area {
}
