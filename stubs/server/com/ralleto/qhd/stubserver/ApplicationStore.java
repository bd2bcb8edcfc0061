package com.ralleto.qhd.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server: the uploaded images and the poverty-relief applications (防贫申请), each
 * with its form fields, the ids of its images, its review state and its household survey (入户调查表).
 * Ids are numbers counted from 1, as text.
 */
public class ApplicationStore {

    /** The state of a new application. */
    public static final String STATE_SUBMITTED = "submitted";
    /** The state once its household survey is in. */
    public static final String STATE_SURVEYED = "surveyed";
    /** The review stages in order: the village's initial check (农户初核 of role 4), the village review
     * (村级评议), the township's check (农户初核 of role 3), then the county, beyond these lists. */
    public static final String STAGE_CUN = "cun", STAGE_PINGYI = "pingyi", STAGE_ZHEN = "zhen", STAGE_XIAN = "xian";

    public static class Image {
        public String id, type, mime, url;
        public byte[] bytes;
    }

    public static class Application {
        public String id;
        /** The applicant's account, whose progress timeline it advances. */
        public Accounts.Account owner;
        /** Every submitted field but the token, e.g. huzhu_name, district_code, car_info[0]. */
        public Map<String, String> fields = new LinkedHashMap<>();
        /** The ids of its ID photos and evidence images, in the form's order. */
        public List<String> imageIds = new ArrayList<>();
        public String state = STATE_SUBMITTED;
        /** The survey's fields (family_list[i][...], check_file_ids[i] ...), or null before the survey. */
        public Map<String, String> survey;
        /** When it was submitted, and when its survey came in (yyyy-MM-dd HH:mm:ss). */
        public String applyTime = MessageEndpoints.now(), surveyTime;
        /** The review list it waits in (a STAGE_ value), or null once it is rejected. */
        public String stage = STAGE_CUN;
        /** For each review stage handled so far: its check_result ("1" passed, "2" rejected). */
        public Map<String, String> results = new LinkedHashMap<>();
        public String rejectReason;
    }

    private final Map<String, Image> images = new LinkedHashMap<>();
    private final Map<String, Application> applications = new LinkedHashMap<>();
    private int lastApplicationId;

    public synchronized Image addImage(String type, String mime, byte[] bytes, String urlPrefix) {
        Image image = new Image();
        image.id = String.valueOf(images.size() + 1);
        image.type = type;
        image.mime = mime;
        image.bytes = bytes;
        image.url = urlPrefix + image.id;
        images.put(image.id, image);
        return image;
    }

    public synchronized Image image(String id) {
        return id == null ? null : images.get(id);
    }

    public synchronized Application add(Accounts.Account owner, Map<String, String> fields, List<String> imageIds) {
        Application a = new Application();
        a.id = String.valueOf(++lastApplicationId);
        a.owner = owner;
        a.fields.putAll(fields);
        a.imageIds.addAll(imageIds);
        applications.put(a.id, a);
        return a;
    }

    public synchronized Application get(String id) {
        return id == null ? null : applications.get(id);
    }

    public synchronized Application remove(String id) {
        return id == null ? null : applications.remove(id);
    }

    public synchronized List<Application> all() {
        return new ArrayList<>(applications.values());
    }
}
