package me.happy.easydb;

public final class R {

}
