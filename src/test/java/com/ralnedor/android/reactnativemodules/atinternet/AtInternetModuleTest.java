package com.ralnedor.android.reactnativemodules.atinternet;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class AtInternetModuleTest {
    @Test
    public void sendsTheScreenWithItsCustomObjectsAndParams() {
        AtInternetModule module = new RnHost().module("AtInternet");

        module.pageView(JavaOnlyMap.of("site_id", 123456,
                "additional_params", JavaOnlyMap.of("xtn2", "77", "shared", true, "dropped", null),
                "screen", JavaOnlyMap.of("name", "android::home", "level_2_id", 2, "chapter1", "politics",
                        "custom_objects", JavaOnlyMap.of("edition", "uk"))));

        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("ATINTERNET");
        assertEquals("Hit sent: {chapter1=politics, customObjects=[{edition=uk}], domain=xiti.com, level2=2, log=logc2, "
                + "logSSL=logs13, name=android::home, secure=false, shared=true, site=123456, xtn2=77}",
                hits.get(hits.size() - 1).msg);
    }
}
