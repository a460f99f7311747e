// Stand-in for AppGallery's update SDK keys (com.huawei.updatesdk.service.otaupdate.UpdateKey).
package com.huawei.updatesdk.service.otaupdate;

public class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";
}
