/*
 * Abstract base for JSON-configured actions that can run forward or in reverse, plus a static
 * registry of every behavior created. BehaviorElementDeserializer reads the "type" key, picks the
 * matching subclass, parses it and appends it to the registry. Callers read the registry through
 * getAllBehaviors and reset it with clearAllBehaviors. Subclasses implement runBehavior and
 * runBehaviorInverse, whose boolean result callers such as BaseEvent treat as success.
 */
package com.pelsatro.lib.data.model.behaviors;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;

import timber.log.Timber;

public abstract class BaseBehavior {

    /*======================================= Static Behavior Management ===================================================*/
    private static String TAG = BaseBehavior.class.getSimpleName();
    /**
     * Shared across all instances and filled by the deserializer and addBehaviorManual. Entries
     * are never de-duplicated, so loading the same JSON twice without clearAllBehaviors lists each
     * behavior twice.
     */
    private static ArrayList<BaseBehavior> allBehaviors = new ArrayList<>();


    public static void addBehaviorManual(BaseBehavior behavior) {
        allBehaviors.add(behavior);
    }

    public static void clearAllBehaviors() {
        allBehaviors.clear();
    }

    public static Iterable<BaseBehavior> getAllBehaviors() {

        // Returns the live list, not a copy, so later additions and clears show through to
        // callers.
        return allBehaviors;
    }

    /*====================================== Getters and Setters  ==========================================================*/

    @SerializedName("uuid")
    @Expose
    protected String uuid;

    /**
     * Subclass discriminator; the deserializer reads the same key straight from the JSON before
     * any parsing.
     */
    @SerializedName("type")
    @Expose
    protected String type;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /*=============================================== Gson Deserializer ========================================================*/

    public static class BehaviorElementDeserializer implements JsonDeserializer<BaseBehavior> {
        @Override
        public BaseBehavior deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            BaseBehavior toReturn = null;

            JsonObject jsonObject = json.getAsJsonObject();
            // A missing "type" key makes get return null, and this line then throws
            // NullPointerException; a non-object element has already failed on getAsJsonObject.
            String type = jsonObject.get("type").getAsString();
            Timber.d("Got type in EventElementDeserializer %s", type);

            // A fresh Gson with no adapters parses the chosen subclass, so @Expose is not enforced
            // and every non-transient field matching a JSON key is filled.
            Gson gson = new Gson();
            switch (type) {
                case "ToggleShowable":
                    Timber.d("ToggleShowable type");
                    toReturn = gson.fromJson(json, BehaviorToggleShowable.class);
                    break;
                case "Print":
                    Timber.d("Print type");
                    toReturn = gson.fromJson(json, BehaviorPrint.class);
                    break;
                case "ShowAd":
                    Timber.d("ShowAd type");
                    toReturn = gson.fromJson(json, BehaviorShowAd.class);
                    break;
                case "HideAd":
                    Timber.d("HideAd type");
                    toReturn = gson.fromJson(json, BehaviorHideAd.class);
                    break;

                case "ShowShowable":
                    Timber.d("ShowShowable type");
                    toReturn = gson.fromJson(json, BehaviorShowShowable.class);
                    break;

                case "HideShowable":
                    Timber.d("HideShowable type");
                    toReturn = gson.fromJson(json, BehaviorHideShowable.class);
                    break;

                // Unknown types leave toReturn null, so nothing is registered and null is returned
                // to Gson.
                default:
                    break;
            }

            if (toReturn != null) {
                allBehaviors.add(toReturn);
            }
            return toReturn;
        }
    }

    /*=================================================== Public Behavior Methods ======================================*/

    public abstract boolean runBehavior();
    public abstract boolean runBehaviorInverse();
}
