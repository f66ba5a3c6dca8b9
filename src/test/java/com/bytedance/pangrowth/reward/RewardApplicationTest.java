/*
 * One Robolectric test checking that the manifest's application is RewardApplication and that its
 * start filled ComponentManager's map from plug-in activity names to host stub names.
 */
package com.bytedance.pangrowth.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.pangle.ComponentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardApplicationTest {
    /** J01: the manifest's application starts and maps the plug-in activities onto the host's stubs. */
    @Test
    public void pluginStartMapsActivitiesOntoHostStubs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RewardApplication);
        Map<String, String> stubs = ComponentManager.getActivityStubs();
        // The map holds exactly 11 entries. Two are checked by name: one maps to a standard stub
        // and one to a singleTop stub.
        assertEquals(11, stubs.size());
        assertEquals("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_standard",
                stubs.get("com.bytedance.ug.sdk.luckycat.impl.red.view.RedPacketDialogActivity"));
        assertEquals("com.bytedance.pangrowth.reward.StubActivity$AppCompat_main_singleTop1",
                stubs.get("com.bytedance.pangrowth.reward.core.helper.DefaultDrawVideoFullScreenActivity"));
    }
}
