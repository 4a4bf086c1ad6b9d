/*
 * Programme guide slice for one channel, made of earlier programmes, the current one and later
 * ones. It is filled from JSON or from values passed in. getPrograms joins the slice into one list
 * in time order.
 */
package tv.privara.aca.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.privara.aca.common.Logger;

public class CurrentProgram {
	private long mChannelId;
	private List<ProgramModel> mPrevPrograms;
	private ProgramModel mNowProgram;
	private List<ProgramModel> mNextPrograms;
	
	/**
	 * The lists are stored as given. Any argument may be null, and getPrograms skips null parts.
	 */
	public CurrentProgram(long channelId, 
			List<ProgramModel> prevProgram, 
			ProgramModel nowProgram, 
			List<ProgramModel> nextPrograms) {
		
		mChannelId 	   = channelId;
		mPrevPrograms  = prevProgram;
		mNowProgram    = nowProgram;
		mNextPrograms  = nextPrograms;
	}
	
	/**
	 * A missing key, or a key whose value is not an array or object, leaves that part null. If one
	 * programme fails to parse, the whole part is dropped, along with every part after it.
	 */
	public CurrentProgram(JSONObject json) {
		try {
			if (json.has("channelId")) {
				mChannelId = json.getLong("channelId");
			}	
			if (json.has("prevPrograms")) {
				JSONArray prevArray = json.optJSONArray("prevPrograms");
				if (prevArray != null) {
					mPrevPrograms = parseJsonArray(prevArray);
				}
			}
			if (json.has("now")) {
				JSONObject nowObj = json.optJSONObject("now");
				if (nowObj != null) {
					mNowProgram = new ProgramModel(nowObj, false);
				}
			}	
			if (json.has("nextPrograms")) {
				JSONArray nextArray = json.optJSONArray("nextPrograms");
				if (nextArray != null) {
					mNextPrograms = parseJsonArray(nextArray);
				}
			}
		} catch (Exception e) {
			Logger.logError(Logger.DATABASE, e);
		}
	}
	
	/**
	 * Builds a fresh list, so an empty JSON array gives an empty list rather than null.
	 */
	private List<ProgramModel> parseJsonArray(JSONArray jsArray) throws JSONException {
		List<ProgramModel> programList = new ArrayList<ProgramModel>();
		if (jsArray != null) {
			for (int i = 0; i < jsArray.length(); i++) {
				programList.add(new ProgramModel(jsArray.getJSONObject(i), false));
			}
		}
		return programList;
	}

	public long getChannelId() {
		return mChannelId;
	}

	public List<ProgramModel> getNextPrograms() {
		return mNextPrograms;
	}

	public ProgramModel getNowProgram() {
		return mNowProgram;
	}

	public List<ProgramModel> getPrevPrograms() {
		return mPrevPrograms;
	}
	
	/**
	 * Joins previous programmes, then the current one, then the next ones. For example, two
	 * previous, one current and one next give a four-item list, and with every part null the list
	 * is empty.
	 */
	public List<ProgramModel> getPrograms() {
		List<ProgramModel> programs = new ArrayList<ProgramModel>(3);
		if (mPrevPrograms != null) {
			programs.addAll(mPrevPrograms);
		}
		if (mNowProgram != null) {
			programs.add(mNowProgram);
		}
		if (mNextPrograms != null) {
			programs.addAll(mNextPrograms);
		}
		return programs;
	}
}
