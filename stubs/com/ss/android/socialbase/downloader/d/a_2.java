// Stand-in for the ByteDance downloader's progress type (com.ss.android.socialbase.downloader.d.a_2).
package com.ss.android.socialbase.downloader.d;

public class a_2 {
}
