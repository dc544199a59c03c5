/*
 * Answers which farm the logged-in user is in and which authorities their role holds there,
 * reading the farm list from the user store. It also keeps the server's drop-down lists and the
 * user's record templates as JSON strings in one private preference file. Downloads run
 * asynchronously through OkGo. Each list that arrives overwrites its "config_" entry and posts
 * ConfigUpdateEvent(true) on RxBus, and each failure posts ConfigUpdateEvent(false). Readers such
 * as listConfigs, getConfig and getOperatingName only see what was last saved, so a list stays
 * empty until cacheStaticConfigs or refreshAll has delivered it.
 */
package com.welvevo.farmmanager.app.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.AuthorityManagementEntity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.ConfigListBean;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.RecordAddConfig;
import com.welvevo.farmmanager.entity.bean.RecordCacheEnity;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.entity.event.ConfigUpdateEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.UserPrefs;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The current farm and the member's authorities in it (from the stored login data), the config
 * lists of the drop-downs (downloaded from the server and cached on the device) and the saved
 * record templates (per cache tag).
 */
public class FarmConfigManager {

    /**
     * Request paths start with "/v2/..." and are appended after "?r=", so the route travels as the
     * value of the r query parameter.
     */
    private static final String API = "https://api.farm.example/web/api/index.php?r=";
    /**
     * Lists the server keeps by name; "crop" and "crop_recovery" are the farm's plots (all / not
     * finished).
     */
    private static final String[] STATIC_CONFIGS = {"seed", "watering_ways", "operating_class"};
    /**
     * These lists are never checked by cacheStaticConfigs; only fetchMassifList and refreshAll
     * download them.
     */
    private static final String[] MASSIF_CONFIGS = {"crop", "crop_recovery"};
    /**
     * The farm's inputs of record type 1 to 4.
     */
    private static final String[] INPUT_CONFIGS = {"recordWateringAdd", "recordFertilizationAdd", "recordMedicationAdd", "recordOtherAdd"};

    private final Context context;
    /**
     * One file holds both the "config_" lists and the "template_" entries, so clearCache wipes
     * both kinds together.
     */
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private FarmConfigManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("farmconfig", Context.MODE_PRIVATE);
    }

    public static FarmConfigManager create(Context context) {
        // The application context is stored because the instance keeps it in a field; an Activity
        // passed here is not held.
        return new FarmConfigManager(context.getApplicationContext());
    }

    /**
     * The farm of that id among the logged-in user's farms; an empty FarmEntity when there is none.
     */
    public FarmEntity getFarmById(String farmId) {
        // Before login the user or its farm list may be null, and the search then falls through to
        // the empty entity.
        UserEntity user = SharedPrefsUserPrefs.get(context).getUser();
        if (user != null && user.getList() != null) {
            for (FarmEntity farm : user.getList()) {
                if (TextUtils.equals(farm.getFarmId(), farmId)) {
                    return farm;
                }
            }
        }
        // Never returns null, so callers such as hasAuthority can chain straight onto the result.
        return new FarmEntity();
    }

    /**
     * Whether the user's role in the current farm holds the authority (its id is in roleMenuId).
     */
    public boolean hasAuthority(int authorityId) {
        UserPrefs store = SharedPrefsUserPrefs.get(context);
        // Example: current farm roleMenuId "1,3,5" and authorityId 3 gives true, while 4 gives
        // false.
        return isChecked(getFarmById(store.getFarmId()).getRoleMenuId(), authorityId);
    }

    private static boolean isChecked(String roleMenuId, int authorityId) {
        // Ids are compared as whole comma-separated tokens, so "1,13" matches 1 and 13 but not 3,
        // and " 3" with a space does not match 3. A null roleMenuId means nothing is checked.
        return roleMenuId != null && Arrays.asList(roleMenuId.split(",")).contains(String.valueOf(authorityId));
    }

    /**
     * All authorities, those in roleMenuId (comma-joined ids) checked.
     */
    public List<AuthorityManagementEntity> getCheckedAuthorities(String roleMenuId) {
        // Authority ids are positions 1..7 in these arrays, so texts and pics must keep the same
        // length and order; adding a text without a picture overruns pics.
        int[] texts = {R.string.authority_crop, R.string.authority_price, R.string.authority_inputs, R.string.authority_record,
                R.string.authority_harvest, R.string.authority_odd_jobs, R.string.authority_crop_log};
        int[] pics = {R.mipmap.ic_03_seedling, R.mipmap.ic_03_collection, R.mipmap.ic_03_fertilizer, R.mipmap.cz_farming,
                R.mipmap.cz_recovery, R.mipmap.cz_oddjob, R.mipmap.cz_date};
        List<AuthorityManagementEntity> entities = new ArrayList<>();
        for (int id = 1; id <= texts.length; id++) {
            entities.add(new AuthorityManagementEntity(id, context.getString(texts[id - 1]), pics[id - 1], isChecked(roleMenuId, id)));
        }
        return entities;
    }

    /**
     * Text of an operation class ("operating_class" list); empty when it is not known.
     */
    public String getOperatingName(String operatingType) {
        // Reads the cache synchronously on the calling thread, and the first entry with a matching
        // key wins.
        for (Config config : readConfigs("operating_class")) {
            if (TextUtils.equals(config.getKey(), operatingType)) {
                return config.getText();
            }
        }
        return "";
    }

    /**
     * The cached list of that name, empty when it was never downloaded. Delivered on the
     * subscribing thread.
     */
    public Observable<List<Config>> listConfigs(final String name) {
        // defer reads the preferences at subscription time rather than when the Observable is
        // built, so each new subscriber sees the latest saved list.
        return Observable.defer(new Func0<Observable<List<Config>>>() {
            @Override
            public Observable<List<Config>> call() {
                return Observable.just(readConfigs(name));
            }
        });
    }

    /**
     * The configs of the list whose key is the given one.
     */
    public Observable<Config> getConfig(String name, final String key) {
        // Emits nothing when no key matches, and more than one item if the list holds duplicate
        // keys.
        return listConfigs(name).flatMap(new Func1<List<Config>, Observable<Config>>() {
            @Override
            public Observable<Config> call(List<Config> configs) {
                return Observable.from(configs);
            }
        }).filter(new Func1<Config, Boolean>() {
            @Override
            public Boolean call(Config config) {
                return TextUtils.equals(config.getKey(), key);
            }
        });
    }

    /**
     * Downloads the server's fixed lists that are not cached yet.
     */
    public void cacheStaticConfigs() {
        for (String name : STATIC_CONFIGS) {
            // A list saved as empty still counts as cached and is not fetched again, while a list
            // whose download failed has no key and is retried on the next call.
            if (!prefs.contains(configKey(name))) {
                fetchConfigList(name);
            }
        }
    }

    /**
     * Downloads every list again.
     */
    public void refreshAll() {
        for (String name : STATIC_CONFIGS) {
            fetchConfigList(name);
        }
        // Each list posts its own ConfigUpdateEvent when it arrives, so there is no single event
        // marking the end of a refresh.
        fetchMassifList();
        fetchInputConfigs();
    }

    /**
     * Downloads the farm's plot lists again.
     */
    public void fetchMassifList() {
        for (String name : MASSIF_CONFIGS) {
            fetchConfigList(name);
        }
    }

    private void fetchConfigList(final String name) {
        // Requests are tagged with this instance so OkGo can cancel them as a group by that tag.
        OkGo.post(API + "/v2/config/get-config-list").tag(this)
                .params("name", name)
                .execute(new ApiCallback<BaseResponse<ConfigListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ConfigListBean> response, Call call, Response rawResponse) {
                        // The list is saved under the name captured from the request, not under a
                        // name from the response.
                        saveConfigs(name, response.data.getEnums());
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Failures leave the previously cached list untouched and only report
                        // false to subscribers.
                        RxBus.getInstance().post(new ConfigUpdateEvent(false));
                    }
                });
    }

    private void fetchInputConfigs() {
        OkGo.post(API + "/v2/config/get-record-add-config").tag(this)
                .execute(new ApiCallback<BaseResponse<RecordAddConfig>>() {
                    @Override
                    public void onSuccess(BaseResponse<RecordAddConfig> response, Call call, Response rawResponse) {
                        RecordAddConfig data = response.data;
                        // Index i here pairs with INPUT_CONFIGS[i]: type1 goes to
                        // "recordWateringAdd", up to type4 going to "recordOtherAdd", so both
                        // orders must stay in step.
                        List<List<RecordAddConfig.TypeEntity>> types = Arrays.asList(data.getType1(), data.getType2(), data.getType3(), data.getType4());
                        for (int i = 0; i < INPUT_CONFIGS.length; i++) {
                            List<Config> configs = new ArrayList<>();
                            // A missing type is saved as an empty list, replacing whatever was
                            // cached for it before.
                            if (types.get(i) != null) {
                                for (RecordAddConfig.TypeEntity entity : types.get(i)) {
                                    Config config = new Config(entity.getId(), entity.getName());
                                    config.setIsPrivate(entity.getIsPrivate());
                                    configs.add(config);
                                }
                            }
                            // Each of the four saves posts its own ConfigUpdateEvent(true).
                            saveConfigs(INPUT_CONFIGS[i], configs);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        RxBus.getInstance().post(new ConfigUpdateEvent(false));
                    }
                });
    }

    private static String configKey(String name) {
        return "config_" + name;
    }

    private void saveConfigs(String name, List<Config> configs) {
        // A null list is stored as "[]", so readConfigs later returns an empty list and the key
        // counts as present for cacheStaticConfigs.
        prefs.edit().putString(configKey(name), gson.toJson(configs == null ? new ArrayList<Config>() : configs)).apply();
        RxBus.getInstance().post(new ConfigUpdateEvent(true));
    }

    private List<Config> readConfigs(String name) {
        // With no stored string, Gson parses null to null, which the next line turns into an empty
        // list.
        List<Config> configs = gson.fromJson(prefs.getString(configKey(name), null), new TypeToken<List<Config>>() {
        }.getType());
        return configs == null ? new ArrayList<Config>() : configs;
    }

    /**
     * Adds the template to those saved under the cache tag.
     */
    public void saveTemplate(RecordCacheEnity template, String cacheTag) {
        // Read, append and write back; nothing prevents the same template being added twice.
        List<RecordCacheEnity> templates = getTemplates(cacheTag);
        templates.add(template);
        saveTemplates(templates, cacheTag);
    }

    public List<RecordCacheEnity> getTemplates(String cacheTag) {
        // Same fallback as readConfigs: an unknown tag yields a new empty, modifiable list.
        List<RecordCacheEnity> templates = gson.fromJson(prefs.getString("template_" + cacheTag, null), new TypeToken<List<RecordCacheEnity>>() {
        }.getType());
        return templates == null ? new ArrayList<RecordCacheEnity>() : templates;
    }

    /**
     * Stores these templates under the cache tag, in place of those saved there before.
     */
    public void saveTemplates(List<RecordCacheEnity> templates, String cacheTag) {
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so an immediate getTemplates sees the new list.
        prefs.edit().putString("template_" + cacheTag, gson.toJson(templates)).apply();
    }

    /**
     * Forgets the cached lists and templates (logout).
     */
    public void clearCache() {
        // After this, cacheStaticConfigs finds no keys and downloads every fixed list again.
        prefs.edit().clear().apply();
    }
}
