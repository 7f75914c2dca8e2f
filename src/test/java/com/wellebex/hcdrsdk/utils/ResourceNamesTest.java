/*
 * Tests how EnvironmentBuilder chooses between hosts from string resources and its built-in hosts,
 * and how ResUtil falls back when looking a resource up by name. strings() builds a context whose
 * Resources answer only for the given names, so each case controls exactly which resource names
 * exist.
 */
package com.wellebex.hcdrsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.wellebex.hcdrsdk.Rig;
import com.wellebex.hcdrsdk.constant.HttpConstant;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Hosts from string resources (EnvironmentBuilder) and ResUtil's lookup of a resource by name. */
public class ResourceNamesTest extends Rig {
    private static final String TEST = HttpConstant.EnvironmentProfile.TEST.getCode(), PROD = HttpConstant.EnvironmentProfile.PROD.getCode();
    /**
     * Each URL is a host followed by one of these fixed paths, so the assertions in effect compare
     * only the host.
     */
    private static final String TOKEN = "/cwdr/1.0.0/hcdr-server/hcdr_biz/oauth2_token", STREAM = "/cwdr/1.0.0/hcdr-server/hcdr_biz/get_stream_info";

    /** a context whose resources hold just these strings (name, value, name, value, ...) */
    private Context strings(String... nameValue) {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < nameValue.length; i += 2) values.put(nameValue[i], nameValue[i + 1]);
        List<String> names = new ArrayList<>(values.keySet());
        Resources base = app.getResources();
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                return "string".equals(type) && names.contains(name) ? 0x7f990000 + names.indexOf(name) : 0;
            }

            @Override
            public String getString(int id) {
                return values.get(names.get(id - 0x7f990000));
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    @Test
    public void environmentBuilderTakesHostsFromResourcesOrItsOwn() {
        // stubs/res points the test and production hosts at the backend stand-in
        EnvironmentBuilder b = new EnvironmentBuilder(app);
        assertEquals("http://127.0.0.1:18080" + TOKEN, b.getOauth2TokenUrl(TEST));
        assertEquals("http://127.0.0.1:18080" + STREAM, b.getGetStreamInfoUrl(null));
        assertEquals("http://127.0.0.1:18080" + TOKEN, b.getOauth2TokenUrl(PROD));
        // With no context the builder uses its built-in test host.
        assertEquals("https://auth-test.example" + TOKEN, new EnvironmentBuilder(null).getOauth2TokenUrl(TEST));

        // without the setting, a missing or empty host falls back to the code's own
        EnvironmentBuilder c = new EnvironmentBuilder(strings("uat_hcdr_host_url", "", "uat_gtn_host_url_", "http://gtn", "prod_gtn_host_url", "http://pgtn"));
        assertEquals("https://auth-test.example" + TOKEN, c.getOauth2TokenUrl(TEST));
        assertEquals("http://gtn" + STREAM, c.getGetStreamInfoUrl(TEST));
        assertEquals("https://auth.example" + TOKEN, c.getOauth2TokenUrl(PROD));
        // prod_gtn_host_url is present, so it is used instead of the built-in host.
        assertEquals("http://pgtn" + STREAM, c.getGetStreamInfoUrl(PROD));
    }

    @Test
    public void resUtilTriesTheNameThenWithUnderscoreThenWithHlPrefix() {
        Context c = strings("title", "T", "title_", "T_", "sub_", "S", "hl_tip_", "H");
        // The exact name wins when it exists, so "title_" is not read.
        assertEquals("T", ResUtil.getString(c, "title"));
        // sub is missing, so the name with '_' appended is used.
        assertEquals("S", ResUtil.getString(c, "sub"));
        // Neither tip nor tip_ exists, so the hl_-prefixed name with '_' is found; asking for
        // hl_tip directly reaches the same resource.
        assertEquals("H", ResUtil.getString(c, "tip"));
        assertEquals("H", ResUtil.getString(c, "hl_tip"));
        assertNull(ResUtil.getString(c, "none"));
        // getResourceId accepts both "@string/name" and "R.string.name" and resolves them as
        // getStringId does; a name with an extra dot gives 0.
        assertEquals(ResUtil.getStringId(c, "title"), ResUtil.getResourceId(c, "@string/title"));
        assertEquals(ResUtil.getStringId(c, "sub"), ResUtil.getResourceId(c, "R.string.sub"));
        assertEquals(0, ResUtil.getResourceId(c, "R.string.a.b"));
    }
}
