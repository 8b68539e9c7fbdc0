/*
 * Holds a set of picker settings as plain private fields with getters and setters, and implements
 * Serializable, so every field, including the array, is part of its serialized form. Setters share
 * overloaded names that differ only by parameter type: a(String), a(boolean), a(int), a(String[])
 * and a(long) each write a different field. No method checks or transforms a value; each one only
 * stores or returns it.
 */
package com.leon.lfilepickerlibrary.c;

import java.io.Serializable;

/**
 * 文件选择器配置类，用于设置文件选择器的各种参数
 */
public class a_2 implements Serializable {
    private String a;
    private String b;
    private String c;
    private int d;
    private boolean e;
    private String f;
    private int g;
    private String[] h;
    private String i;
    private int j;
    private String l;
    private long m;
    private boolean n;
    /**
     * The only field with a non-default starting value: k() returns true until b(boolean) changes
     * it.
     */
    private boolean k = true;

    public String a() {
        return a;
    }

    public void a(String value) {
        a = value;
    }

    public String b() {
        return b;
    }

    public void b(String value) {
        this.b = value;
    }

    public String c() {
        return c;
    }

    public void c(String value) {
        this.c = value;
    }

    /**
     * Getter d() reads field e, which a(boolean) sets; e() below reads field d, which a(int) sets.
     */
    public boolean d() {
        return e;
    }

    public void a(boolean value) {
        this.e = value;
    }

    public int e() {
        return d;
    }

    public void a(int value) {
        this.d = value;
    }

    public String f() {
        return f;
    }

    public void d(String value) {
        this.f = value;
    }

    public int g() {
        return g;
    }

    public void b(int value) {
        this.g = value;
    }

    public String[] h() {
        return h;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through h().
     */
    public void a(String[] value) {
        this.h = value;
    }

    public String i() {
        return i;
    }

    public void e(String value) {
        this.i = value;
    }

    public int j() {
        return j;
    }

    public void c(int value) {
        this.j = value;
    }

    public boolean k() {
        return k;
    }

    public void b(boolean value) {
        this.k = value;
    }

    public String l() {
        return l;
    }

    public void f(String value) {
        this.l = value;
    }

    public long m() {
        return m;
    }

    public void a(long value) {
        this.m = value;
    }

    public boolean n() {
        return n;
    }

    public void c(boolean value) {
        this.n = value;
    }
}
