/*
 * Holds the whole app's catalogue of verticals and the current edition's ordering of them in
 * static fields, and the single instance mirrors that ordering as a list of Vertical objects.
 * Construction has the subclass fill the verticals map through initAllVerticals and then runs
 * selectEdition. selectEdition picks the edition's default sequence, copies it into
 * verticalSequence, rebuilds verticalSequenceMap, refills the list and reapplies a saved order.
 * The static lookups getItem and getNext read both verticalSequence and verticalSequenceMap, so
 * the two must always be changed together. Sequences are written to JSON as enum ordinals and read
 * back through Vertical.verticalTypes.
 */
package com.ralnedor.android.library.feedapp;

import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * All Verticals exist in this singleton class.
 **/

public abstract class VerticalList extends ArrayList<Vertical> {
	
	public static Edition edition = null;
	public static Edition defaultEdition = EditionList.US;

	/**
	 * Current display order, which a saved JSON order may rearrange; defaultVerticalSequence is
	 * the edition's unarranged list and the source of every reset.
	 */
	public static Vertical.VerticalType[] verticalSequence;
	public static Vertical.VerticalType[] defaultVerticalSequence;
	/**
	 * Maps each type in verticalSequence to its index, and also serves as the membership test for
	 * "visible in this edition"; it is rebuilt by updateVerticalSequenceMap after each change to
	 * the array.
	 */
	public static HashMap<Vertical.VerticalType, Integer> verticalSequenceMap = new HashMap<Vertical.VerticalType, Integer>();

	private static final long serialVersionUID = 1L;
	/**
	 * The last constructed instance; selectEdition clears and refills it, and getAll returns it.
	 */
	public static VerticalList verticalList = null;
	public static HashMap<VerticalType, Vertical> verticals = new HashMap<VerticalType, Vertical>();
	/**
	 * BigNews is served from this object instead of the verticals map, and select leaves it out of
	 * every edition's sequence.
	 */
	public static BigNewsVertical bigNewsVertical = new BigNewsVertical();

	private static HPLog hpLog = new HPLog(VerticalList.class);

	/**
	 * initAllVerticals must run first because select reads the verticals map through get, and
	 * verticalList must be set before selectEdition because that method clears and refills it.
	 */
	public VerticalList(Edition edition) {
		initAllVerticals();
		verticalList = this;
		this.selectEdition(edition);
	}
	public void selectEdition(Edition edition) {
		
		Edition oldEdition = VerticalList.edition;
		// The old edition is read before it is overwritten so tracking gets both values; on first
		// construction the old value is null.
		AppHuffPost.analyticsManager.trackEditionChange(oldEdition , edition);

		VerticalList.edition = edition;
        
        AppHuffPost.hpLocale.setLocale(edition.locale);
        
		defaultVerticalSequence = select(edition);
		hpLog.ie("selectedition/default", defaultVerticalSequence);
		// A clone, so that rearranging verticalSequence in place leaves the default intact for
		// later resets in reflectAllFromSubVerticalSequence.
		verticalSequence = defaultVerticalSequence.clone();
		updateVerticalSequenceMap();

		verticalList.clear();
		for (int i = 0; i < verticalSequence.length; i++) {
			add(verticals.get(verticalSequence[i]));
		}
		
		// The saved order is applied on top of the default just installed; a null array keeps the
		// default.
		JSONArray ja = AppHuffPost.app.loadAllVerticalSequence();
		this.reflectAllFromSubVerticalSequence(ja);

		// This runs last because it reads the final sequence.
		updateDisplayNameInternational(edition);
	    
	}

	/**
	 * Builds an edition's default sequence in enum declaration order. Politics is taken for US and
	 * CA. A vertical owned by US is taken for US, and for CA only when it has no CA duplicate and
	 * is not local to US. Any other vertical is taken only when its edition equals the requested
	 * one.
	 */
	private VerticalType[] select(Edition edition) {
		ArrayList<VerticalType> al = new ArrayList<VerticalType>();
		for (VerticalType key : VerticalType.values()) {
		    
		    if (key == VerticalType.BigNews) {
		        continue;
		    }
		    
			if (key == VerticalType.Politics
					&& (edition == EditionList.US || edition == EditionList.CA)) {
				al.add(key);
				continue;
			}

			Vertical vertical = get(key);
			if (vertical.edition == EditionList.US) {
				if (edition == EditionList.US) {
					al.add(key);
				} else if (edition == EditionList.CA) {
					if (!vertical.hasDuplicate(edition)
							&& !vertical.isBelongToLocal(EditionList.US)) {
						al.add(key);
					}
				}
			} else if (vertical.edition == edition) {
				al.add(key);
			}
		}
		VerticalType[] alResult = new VerticalType[al.size()];
		return al.toArray(alResult);
	}
	protected static void updateVerticalSequenceMap() {
		verticalSequenceMap.clear();
		for (int i = 0; i < verticalSequence.length; i++) {
			verticalSequenceMap.put(verticalSequence[i], i);
		}
	}

	public static Vertical get(VerticalType key) {
	    if (key == VerticalType.BigNews) {
	        return bigNewsVertical;
	    }
		return verticals.get(key);
	}
	public static Vertical get(String key) {
		return get(Vertical.getVerticalType(key));
	}
	public static Vertical getItem(int i) {
		return get(verticalSequence[i]);
	}
	public static Vertical getWild(String key) {
		return get(Vertical.getVerticalTypeWild(key));
	}
	/**
	 * Non-US editions resolve their home by name: an edition type X is looked up as the key
	 * "X_Home" through Vertical.getVerticalType.
	 */
	public static Vertical getHome() {
		return (edition == EditionList.US ? get(VerticalType.Home) : get(edition.editionType
				.toString() + "_Home"));
	}
	public static Vertical getDefault() {
		return get(CommonMacros.defaultVerticalType);
	}
	public static ArrayList<Vertical> getAll() {
		return verticalList;
	}
	
	/**
	 * Moves step positions around the sequence with wrap-around. Example with length 5: from index
	 * 4 with step 1, (4+1+5)%5 is 0; from index 0 with step -1, (0-1+5)%5 is 4. Adding the length
	 * keeps the value non-negative before the modulo.
	 */
	public static Vertical getNext(Vertical v, int step) {
	    if (step == 0) {
	        return v;
	    }

	    int i = verticalSequenceMap.get(v.verticalType);
	    
	    int dir = step > 0 ? 1 : -1;
	    
	    for (int t=0; t<Math.abs(step); t++) {
	        i = (i+dir+verticalSequence.length)%verticalSequence.length;
	        
	        // non-favorite verticals are skipped unless the nav bar shows all verticals
	        if (!AppHuffPost.settings.isNavBarAllVerticals) {
	            if (!getItem(i).isFavorite) {
	                // Undoing the count means a skipped non-favorite vertical does not use up part
	                // of the step.
	                t--;
	            }
	        }
        }
	    
	    return getItem(i);
	}
	
	protected abstract void initAllVerticals();

    /**
     * Rearranges the sequence from a JSON array of enum ordinals. It resets to a clone of the
     * default, then writes each listed type that is visible in this edition into the next slot t.
     * Slots from t onward keep their default values. On any exception, such as an out-of-range
     * ordinal or a non-integer entry, it retries with the fallback array from the app.
     */
    public static void reflectAllFromSubVerticalSequence(JSONArray ja) {
    	
    	if (ja == null) {
    		return;
    	}
    	
    	try {
			verticalSequence = defaultVerticalSequence.clone();
			updateVerticalSequenceMap();
	    	int t = 0;
	    	for (int i=0; i<ja.length(); i++) {
	    		VerticalType vt = Vertical.verticalTypes[ja.getInt(i)];
	    		if (verticalSequenceMap.get(vt)!=null) {
	    			verticalSequence[t] = vt;
	    			t++;
	    		}
	    	}
	    	updateVerticalSequenceMap();
    	} catch (Exception e) {
    		hpLog.i(ja.toString());
    		hpLog.e(e);
    		
    		JSONArray jaDefault = AppHuffPost.app.loadAllVerticalSequenceFailed();
    		
    		reflectAllFromSubVerticalSequence(jaDefault);
    	}
		hpLog.ie("reflect",  verticalSequence);
	}
	
    /**
     * Produces the current order as enum ordinals, the same format that
     * reflectAllFromSubVerticalSequence reads.
     */
    public static JSONArray getJSONArrayFromVerticalSequence () {
    	JSONArray ja = new JSONArray();
    	for (int i=0; i<verticalSequence.length; i++) {
    		int verticalOrder = verticalSequence[i].ordinal();
    		ja.put(verticalOrder);
    	}
    	return ja;
    }
    
	/**
	 * Builds an order that covers every enum type. Each visible vertical brings along the hidden
	 * types directly next to it that share its display name. Example: with ordinals 3, 4 and 5 all
	 * sharing one name and only 4 visible, the result is 3, 4, 5. Any type still missing
	 * afterwards is inserted at the index equal to its ordinal.
	 */
	public static JSONArray getJSONArrayFromAllVerticalSequence () {

		ArrayList<Integer> vtList = new ArrayList<Integer>();
		
		VerticalType[] avt = Vertical.verticalTypes;
		for (int i=0; i<verticalSequence.length; i++) {
			int verticalOrder = verticalSequence[i].ordinal();
			String verticalName = get(avt[verticalOrder]).displayName;
			
			// pull in adjacent hidden verticals that share the same display name
			for (int k = verticalOrder-1; k>=0; k--) {
				if (!vtList.contains(k) && verticalName.equals(get(avt[k]).displayName) && !verticalSequenceMap.containsKey(avt[k])) {
					vtList.add(k);
				} else {
					break;
				}
			}
			if (!vtList.contains(verticalOrder)) {
				vtList.add(verticalOrder);
			}

			for (int k = verticalOrder+1; k<avt.length; k++) {
				if (!vtList.contains(k) && verticalName.equals(get(avt[k]).displayName) && !verticalSequenceMap.containsKey(avt[k])) {
					vtList.add(k);
				} else {
					break;
				}
			}
		}
		
		for (int i=0; i<Vertical.verticalTypes.length; i++) {
			if (!vtList.contains(Vertical.verticalTypes[i].ordinal())) {
				vtList.add(i, Vertical.verticalTypes[i].ordinal());
				
				hpLog.w("getJSONArrayFromAllVerticalSequence missed :" + Vertical.verticalTypes[i].toString());
			}
		}
		
		return new JSONArray(vtList);
		
	}
    /**
     * Two passes. The first collects the display names of the current edition's verticals. The
     * second appends the other edition's short name to any foreign vertical that has a clashing
     * name, giving for example "Sports (XX)". Foreign verticals with no clash keep their earlier
     * displayNameInternational.
     */
    public static void updateDisplayNameInternational(Edition edition) {
    	Set<String> vtSet = new HashSet<String>();
    	for (int i = 0; i<verticalSequence.length; i++) {
    		Vertical v = getItem(i);
    		if (v.edition == edition) {
    			vtSet.add(v.displayName);
    		}
    	}
    	
    	for (int i = 0; i<verticalSequence.length; i++) {
    		Vertical v = getItem(i);
    		if (v.edition != edition) {
    			if (vtSet.contains(v.displayName)) {
    	    		v.displayNameInternational = v.displayName + " (" + v.edition.displayNameShort+")";
    			}    			
    			
    		} else {
        		v.displayNameInternational = v.displayName;
    		}
    		
    	}
    }
	
}
