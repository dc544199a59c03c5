/*
 * Tests FarmConfigManager's authority checks. Authority ids come from the comma list in roleMenuId
 * of the farm whose id is stored as current. Without login data there is no farm and no authority.
 */
package com.welvevo.farmmanager.app.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FarmConfigManagerTest {

    /**
     * Builds a farm with only an id and a comma-separated roleMenuId.
     */
    private static FarmEntity farm(String farmId, String roleMenuId) {
        FarmEntity farm = new FarmEntity();
        farm.setFarmId(farmId);
        farm.setRoleMenuId(roleMenuId);
        return farm;
    }

    /** Authorities are the ids in the current farm's roleMenuId; another farm's roles don't count. */
    @Test
    public void authoritiesComeFromTheCurrentFarmsRoleMenuId() {
        UserEntity user = new UserEntity();
        user.setList(Arrays.asList(farm("1", "1,2,3,4,5,6,7"), farm("2", "14,7")));
        AccountManager.getInstance().saveUser(user);
        // Farm "2" is made current, so only "14,7" counts: 7 passes while 4 and 1 fail, even
        // though farm "1" lists them.
        com.welvevo.farmmanager.util.SharedPrefsUserPrefs.get(BaseApplication.appContext).setFarmId("2");
        FarmConfigManager manager = FarmConfigManager.create(BaseApplication.appContext);

        assertTrue(manager.hasAuthority(7));
        assertFalse(manager.hasAuthority(4));
        assertFalse(manager.hasAuthority(1));
        // getCheckedAuthorities returns seven entries in order, and for "14,7" only the seventh is
        // checked.
        assertEquals(Arrays.asList(false, false, false, false, false, false, true), Arrays.asList(
                manager.getCheckedAuthorities("14,7").stream().map(a -> a.isCheck()).toArray()));
    }

    /** Without login data there is no farm and no authority. */
    @Test
    public void noAuthorityWithoutLoginData() {
        FarmConfigManager manager = FarmConfigManager.create(BaseApplication.appContext);

        assertFalse(manager.hasAuthority(1));
        // Asking for a null id returns a farm object with a null name rather than null.
        assertEquals(null, manager.getFarmById(null).getFarmName());
    }
}
