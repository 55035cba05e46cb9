package com.teltevan.bean.test;

/**
 * Element of BeanTestPop.classtype. No caller reads a member of it yet.
 */
public class Classtype {
}
