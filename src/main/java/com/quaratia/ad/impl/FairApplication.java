package com.quaratia.ad.impl;

import android.app.Application;

/**
 * 程序 Application 基类
 */
public class FairApplication extends Application {
}
