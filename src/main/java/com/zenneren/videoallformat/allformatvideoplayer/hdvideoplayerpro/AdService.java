package com.zenneren.videoallformat.allformatvideoplayer.hdvideoplayerpro;

import unnamed.avk;
import unnamed.awg;
import unnamed.awt;

public interface AdService {

    @awg(a = "ads_api_master.php?")
    avk<Object> getAdId(@awt(a = "app") String app);

}
