package com.selnobex.seagatemedia.businesscommon;

public class DownloadItem {
}
