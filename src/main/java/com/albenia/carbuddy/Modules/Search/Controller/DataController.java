/*
 * Runs the in-app search over two sources: the quick guide loaded through QuickGuideMain, and a
 * per-car owner's manual stored as JSON in default shared preferences. It shapes the hits into
 * tabbed results. searchOwnersManualModule parses the manual into the static mKycObject, scores
 * hits by where the query appears, and returns position keys ordered by weight.
 * splitOwnersManualKey and the result builders then walk mKycObject with those keys to fetch
 * display names, so a search must run before its keys are split. Recent searches are saved and
 * read through RecentSearches, with a bundled popular list used when none exist.
 */
package com.albenia.carbuddy.Modules.Search.Controller;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMCategories;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OMSubcategories;
import com.albenia.carbuddy.Modules.AboutCar.Mappers.OwnersManualObject;
import com.albenia.carbuddy.Modules.Common.MyCarApplication;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategories;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideCategoryDescription;
import com.albenia.carbuddy.Modules.Database.DBModel.QuickGuideMain;
import com.albenia.carbuddy.Modules.Database.DBModel.RecentSearches;
import com.albenia.carbuddy.Modules.Search.Mapper.SearchResult;
import com.albenia.carbuddy.Modules.Search.Mapper.SearchResultTabsData;
import com.albenia.carbuddy.Modules.Search.Views.SearchActivity;
import com.albenia.carbuddy.Modules.Utility.TLConstants;
import com.albenia.carbuddy.Modules.Utility.TLUtility;
import com.albenia.carbuddy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class would be use to search in all the data sections.
 * 
 */
public class DataController {

	private static final String TAG = DataController.class.getName();
	/**
	 * Parsed owner's manual shared by the methods here. Only searchOwnersManualModule assigns it,
	 * and it keeps its previous value when no JSON is stored for the current car. Key splitting
	 * and result building read whatever the latest search loaded.
	 */
	private static  OwnersManualObject mKycObject;

	
	/**
	 * This method will return recent search strings.
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getRecentSearches(Context context) {

		// Only stored searches are read here. An empty result switches the screen to the popular
		// list below.
		List<RecentSearches> recentSearchObjects = RecentSearches
				.getLastTenSearches();
		List<String> searchData = new ArrayList<String>();

		for (RecentSearches searchObject : recentSearchObjects) {
			searchData.add(searchObject.getSearchedString());
		}

		// With no saved searches, the context must be a SearchActivity, since it is cast to one to
		// swap the header to the popular label. The list then comes from the popular_searches.json
		// asset, parsed by Gson as a JSON array of strings.
		if (searchData == null || searchData.size() == 0) {
			((SearchActivity) context).setRecentSearchHeader(context
					.getString(R.string.search_popular_label));
			String popularSearches = TLUtility.readFileFromAssets(context,
					"popular_searches.json");
			Gson gson = new Gson();
			searchData = gson.fromJson(popularSearches,
					new TypeToken<List<String>>() {
					}.getType());
		}

		return searchData;
	}

	/**
	 * This method will store search string in local database.
	 * 
	 * @param query
	 */
	public static void saveRecentSearches(String query) {
		new RecentSearches(query).save();
		Log.d(TAG, "Search Saved");
	}

	/**
	 * Method to get the search result to be shown in search result screen.
	 * Quick guide results are included unless owner's manual search only is set.
	 * 
	 * @param context
	 * @param searchString
	 * @return
	 */
	public static List<SearchResultTabsData> getQuickGuideSearchResult(
			Context context, String searchString) {
		List<SearchResultTabsData> tabsData = new ArrayList<SearchResultTabsData>();

		// When this app flag is set, the quick guide tab is left out and only owner's manual hits
		// are returned.
		boolean ownerManualSearchOnly = MyCarApplication.isOwnerManualSearchOnly();

		if (!ownerManualSearchOnly) {
			ArrayList<SearchResult> quickGuideResultList = new ArrayList<SearchResult>();
			List<String> quickGuideQuestionIndexes = searchQuickGuideModule(searchString);

			if (quickGuideQuestionIndexes != null) {
				/*
				 * mapping exact answer data from computed index
				 */
				for (int idx = 0; idx < quickGuideQuestionIndexes.size(); idx++) {
					// The question text serves as both the shown string and the key. Its answer
					// sits at the same index in the list that searchQuickGuideModule stored on
					// MyCarApplication.
					quickGuideResultList.add(new SearchResult(
							quickGuideQuestionIndexes.get(idx),
							quickGuideQuestionIndexes.get(idx),
							TLConstants.KYC_TYPE.KYC_TYPE_QUICK_GUIDE));
				}

			}
			// Tabs are added only when they have hits, so a search with no hits returns an empty
			// list. The quick guide tab, when present, comes first.
			if (quickGuideResultList.size() > 0)
				tabsData.add(new SearchResultTabsData(quickGuideResultList,
						"Quick Guide"));
		}

		ArrayList<SearchResult> ownersManualResultList = new ArrayList<SearchResult>();
		// This call reloads mKycObject, which the key lookups below walk, so it must run before
		// them.
		List<String> ownersManualQuestionIndexes = searchOwnersManualModule(
				context, searchString);

		// Keys arrive ordered by weight, highest first, and the tab keeps that order.
		for (int idx = 0; idx < ownersManualQuestionIndexes.size(); idx++) {
			String[] positions = splitOwnersManualKey(ownersManualQuestionIndexes.get(idx));

			// The section and category names are matched against the loaded manual, so a name that
			// itself contains an underscore keeps the positions intact.
			if (positions.length == 4) {
				// Four parts mean the category's own details matched: section list index, section
				// name, group name and category index. The category name is shown.
				ownersManualResultList.add(new SearchResult(mKycObject
						.getOwnersManual()
						.getSection()
						.get(Integer.parseInt(positions[0]))
						.get(positions[1])
						.get(positions[2])
						.get(Integer.parseInt(positions[3]))
						.getCategorieName(), ownersManualQuestionIndexes
						.get(idx), TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL));
			} else {
				// A fifth part is the subcategory index, so the subcategory name is shown instead.
				ownersManualResultList.add((new SearchResult(
						mKycObject
								.getOwnersManual()
								.getSection()
								.get(Integer.parseInt(positions[0]))
								.get(positions[1])
								.get(positions[2])
								.get(Integer.parseInt(positions[3]))
								.getSubcategories()
								.get(Integer.parseInt(positions[4]))
								.getSubCategorieName(),
						ownersManualQuestionIndexes.get(idx),
						TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL)));
			}
		}

		if (ownersManualResultList.size() > 0)
			tabsData.add(new SearchResultTabsData(ownersManualResultList,
					"Owner's Manual"));

		return tabsData;
	}

	/**
	 * Method to get the search result to be shown in search result screen.
	 * Initially only owner's manual result would be there.
	 * 
	 * @param context
	 * @param searchString
	 * @return
	 */
	public static List<SearchResultTabsData> getSearchResult(Context context,
			String searchString) {
		// Same owner's manual lookup as getQuickGuideSearchResult, without the quick guide part.
		// The tab title here is spelled Owners Manual.
		List<SearchResultTabsData> tabsData = new ArrayList<SearchResultTabsData>();

		ArrayList<SearchResult> ownersManualResultList = new ArrayList<SearchResult>();
		// Must come before the splits below, since it loads the mKycObject they index into.
		List<String> ownersManualQuestionIndexes = searchOwnersManualModule(
				context, searchString);

		for (int idx = 0; idx < ownersManualQuestionIndexes.size(); idx++) {
			String[] positions = splitOwnersManualKey(ownersManualQuestionIndexes.get(idx));

			// Four parts name a category hit. Otherwise the fifth part indexes the category's
			// subcategories.
			if (positions.length == 4) {
				ownersManualResultList.add(new SearchResult(mKycObject
						.getOwnersManual()
						.getSection()
						.get(Integer.parseInt(positions[0]))
						.get(positions[1])
						.get(positions[2])
						.get(Integer.parseInt(positions[3]))
						.getCategorieName(), ownersManualQuestionIndexes
						.get(idx), TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL));
			} else {
				ownersManualResultList.add((new SearchResult(
						mKycObject
								.getOwnersManual()
								.getSection()
								.get(Integer.parseInt(positions[0]))
								.get(positions[1])
								.get(positions[2])
								.get(Integer.parseInt(positions[3]))
								.getSubcategories()
								.get(Integer.parseInt(positions[4]))
								.getSubCategorieName(),
						ownersManualQuestionIndexes.get(idx),
						TLConstants.KYC_TYPE.KYC_TYPE_OWNERS_MANUAL)));
			}
		}
		if (ownersManualResultList.size() > 0)
			tabsData.add(new SearchResultTabsData(ownersManualResultList,
					"Owners Manual"));

		return tabsData;
	}

	/**
	 * This is method to search in quick guide data.
	 * 
	 * @param textToSearch
	 * @return
	 */
	public static List<String> searchQuickGuideModule(String textToSearch) {

		Log.d(TAG, "Quick guide search: " + textToSearch);

		List<QuickGuideCategories> quickGuideCategories = null;

		List<String> searchResultIndexList = new ArrayList<String>();
		List<String> searchResultAnswerIndexList = new ArrayList<String>();

		// With no quick guide data, the loops are skipped and an empty list is returned.
		if (QuickGuideMain.getQuickGuideData() != null) {
			quickGuideCategories = QuickGuideMain.getQuickGuideData()
					.getQuickGuideCategories();
		}

		// Cleared first. After the scan it is replaced by this query's answers, even when there
		// are none.
		MyCarApplication.setSearchResultAnswerIndexList(null);

		/*
		 * traverse all the question to search matching string from search string
		 */
		if (quickGuideCategories != null && quickGuideCategories.size() > 0) {
			/*
			 * traverse major section (categories)
			 */
			for (QuickGuideCategories currentCategories : quickGuideCategories) {
				/*
				 * traverse all question (description)
				 */
				for (QuickGuideCategoryDescription currentDiscription : currentCategories
						.getQuickGuideCategoriesDescription()) {
					if (currentDiscription.getQuestion().toLowerCase()
							.contains(textToSearch.toLowerCase())) {
						// Question and answer are appended together, so index i in both lists
						// refers to the same entry.
						searchResultIndexList.add(currentDiscription.getQuestion());
						searchResultAnswerIndexList.add(currentDiscription.getAnswer());
					}
				}
			}
		}

		// Callers pair the question at index i of the returned list with the answer at index i of
		// this stored list.
		MyCarApplication.setSearchResultAnswerIndexList(searchResultAnswerIndexList);

		return searchResultIndexList;
	}

	/**
	 * This is method to search in Data in owners manual sections. Will return
	 * result as list os indexes of section, category and sub category in owners manual.
	 * 
	 * @param context
	 * @param textToSearch
	 * @return
	 */
	public static List<String> searchOwnersManualModule(Context context,
			String textToSearch) {

		Log.d(TAG, "search: " + textToSearch);
		// Lowercased once, so every name and details comparison below is case-insensitive.
		textToSearch = textToSearch.toLowerCase();
		HashMap searchResultMap = new HashMap<String,Integer>();
		// The manual is stored per car under kycJSON_ plus the car id, so a current car must be
		// set. With nothing stored, the previously parsed mKycObject is searched again.
		String kycJsonObject = PreferenceManager.getDefaultSharedPreferences(context).getString(
				"kycJSON_"+ MyCarApplication.getCar().getCarId(), null);
		if (kycJsonObject != null) {
			mKycObject = new Gson().fromJson(kycJsonObject, OwnersManualObject.class);
		}
		List<String> searchResultIndexList = new ArrayList<String>();

		// If no manual has been loaded, the scan is skipped and an empty list is returned.
		if (mKycObject != null && mKycObject.getOwnersManual() != null
				&& mKycObject.getOwnersManual().getSection() != null) {
			/* 
			 * A List of all sections
			 **/
			List<HashMap<String, HashMap<String, List<OMCategories>>>> selectedSectionList = mKycObject.getOwnersManual().getSection();
			// Weights add up per hit: each enclosing name that contains the query adds its factor.
			// An entry is recorded only when its details contain the query, which adds 1.
			int sectionWeightFactor=3;
			int categoryWeightFactor=5;
			int subCategoryWeightFactor=5;
			int detailsWeightFactor=1;

			// i is the position in the section list and becomes the first part of each result key.
			for (int i = 0; i < selectedSectionList.size(); i++) {
					/*
					 * A single HashMap containing all entries within current section
					 */
					HashMap<String, HashMap<String, List<OMCategories>>> sections = selectedSectionList.get(i);

					if (sections != null) {
						/*
						 * Traverse all main sections
					 	 */
						
						for (String sectionName : sections.keySet()) {
							// Reset for each section name, so only the section that owns a hit
							// adds its weight.
							int sectionWeight=0;
							if (sectionName != null) {
								if(sectionName.toLowerCase().contains(textToSearch)){
									sectionWeight = sectionWeightFactor;
									Log.i("Adding Section Weight", sectionName + ":" + sectionWeight);
								}
								/*
						 		 * List of categories, sub-categories
						 		 */
								HashMap<String, List<OMCategories>> categories_placeholder = sections.get(sectionName);
								if (categories_placeholder != null) {
									/*
						 			 * From categories_placeholder , get list of all categories and sub-categories
						 			 * All List<OMCategories> to search through below
						 			 */
									for (String category_placeloder : categories_placeholder.keySet()) {
										if (category_placeloder != null) {
											List<OMCategories> categories = categories_placeholder.get(category_placeloder);
											if (categories != null) {
												/*
												 * All Categories scan
												 */
												for (int j = 0; j < categories.size(); j++) {
													// Reset per category. Name and details are
													// lowercased without a null check, so both must be
													// present.
													int categoryWeight=0;
													OMCategories category = categories.get(j);
													if (category != null) {
														String categoryName = category.getCategorieName();
														String categoryDetails = category.getCategorieDetails();
														if(categoryName.toLowerCase().contains(textToSearch)){
															categoryWeight = categoryWeightFactor;
															Log.i("Adding Category Weight", categoryName+ ":" + categoryWeight);
														}
														// A details match records the category and skips its
														// subcategories. Example: section name no match (0),
														// category name match (5), details (1) gives 6,
														// stored under key i_section_group_j.
														if (categoryDetails.toLowerCase().contains(textToSearch)) {
															//found match in categories, no more sub-category search
															int total_weight = sectionWeight + categoryWeight +detailsWeightFactor;
															Log.i("FOUND", "Found Search in with weight" + categoryName + ":" + total_weight);
															String searchKeyItem = i
																	+ "_"
																	+ sectionName
																	+ "_"
																	+ category_placeloder
																	+ "_" + j;
															searchResultMap.put(searchKeyItem,total_weight);

														} else {

															// check for search pattern in its sub categories
															List<OMSubcategories> subCategories = category.getSubcategories();

															// The subcategory list must be non-null, since its
															// size is read directly.
															for (int k = 0; k < subCategories.size(); k++) {

																int subCatWeight = 0;
																OMSubcategories subCategory = subCategories.get(k);
																String subCategoryName = subCategory.getSubCategorieName();
																String subCategoryDetails = subCategory.getSubCategorieDetails();

																if(subCategoryName.toLowerCase().contains(textToSearch)){
																	Log.i("Adding SubCat Weight", subCategoryName+ ":" + subCatWeight);
																	subCatWeight = subCategoryWeightFactor;
																}
																//Found a match 
																if (subCategoryDetails.toLowerCase().contains( textToSearch.toLowerCase())) {
																	// Example: section name match (3), category name no
																	// match (0), subcategory name match (5), details (1)
																	// gives 9, stored under key i_section_group_j_k.
																	int total_weight = sectionWeight + categoryWeight + subCatWeight + detailsWeightFactor;

																	Log.i("SubCategory", "Found Search in with weight" + subCategoryName + ":" + total_weight);
																	String searchKeyItem = i + "_" + sectionName + "_" + category_placeloder + "_" + j + "_" + k;
																	// The last key part k is the subcategory index that
																	// the result builders read as positions[4].
																	searchResultMap.put(searchKeyItem,total_weight);	 

																} 
															}
														}
													}
												}
											}
										}
						
									}
								}
							}
						}
					}
				}
			}
		
				//Debugging to show MAp
				Set set = searchResultMap.entrySet();
				// Logs every key with its weight before ordering.
				for (Iterator i = set.iterator(); i.hasNext();) {
					Map.Entry me = (Map.Entry)i.next();
					Log.i("SortingKey",me.getKey() + ": " + me.getValue());
				}

				// Returns the same entries in ascending weight order, held in an insertion-ordered
				// map.
				searchResultMap = sortByValues(searchResultMap);
				System.out.println("After Sorting:");
				//Debugging to show MAp
				set = searchResultMap.entrySet();
				for (Iterator i = set.iterator(); i.hasNext();) {
					Map.Entry me = (Map.Entry)i.next();
					Log.i("SortingKey",me.getKey() + ": " + me.getValue());
					// Keys are collected lowest weight first.
					searchResultIndexList.add((String) me.getKey());
				}
				// Reversing puts the highest weight first: weights A=6, B=9, C=1 sort as C, A, B
				// and come back as B, A, C. Equal weights end up in the reverse of their map
				// iteration order, since Collections.sort is stable.
				Collections.reverse(searchResultIndexList );
				Log.i("Search List", searchResultIndexList.toString());
		return searchResultIndexList;
	}

	// Splits a result key into its parts, matching section and category group names against the
	// loaded manual so names containing underscores stay whole.
	public static String[] splitOwnersManualKey(String key) {
		// Keys must come from searchOwnersManualModule, and mKycObject must still hold the manual
		// they were built from. The first part is the numeric section index, ended by the first
		// underscore.
		int first = key.indexOf('_');
		String sectionIndex = key.substring(0, first);
		HashMap<String, HashMap<String, List<OMCategories>>> sections = mKycObject
				.getOwnersManual().getSection().get(Integer.parseInt(sectionIndex));
		String rest = key.substring(first + 1);
		// Tries each section name, then each group name, as a prefix of the rest. A candidate pair
		// is accepted only when what is left is one index, or two indexes joined by an underscore.
		for (String sectionName : sections.keySet()) {
			if (sectionName == null || sections.get(sectionName) == null
					|| !rest.startsWith(sectionName + "_"))
				continue;
			String afterSection = rest.substring(sectionName.length() + 1);
			for (String group : sections.get(sectionName).keySet()) {
				if (group != null && afterSection.startsWith(group + "_")) {
					String tail = afterSection.substring(group.length() + 1);
					// Example: key 0_Engine_Oil_Basics_2_1, with section Engine_Oil and group
					// Basics, leaves tail 2_1 and gives [0, Engine_Oil, Basics, 2, 1].
					if (tail.matches("\\d+(_\\d+)?")) {
						String[] indexes = tail.split("_");
						String[] parts = new String[indexes.length + 3];
						parts[0] = sectionIndex;
						parts[1] = sectionName;
						parts[2] = group;
						System.arraycopy(indexes, 0, parts, 3, indexes.length);
						return parts;
					}
				}
			}
		}
		// When no name pair fits, the key is split on every underscore. That only lines up with
		// the positions when no name contains an underscore.
		return key.split("_");
	}

	//Functions for sorting Hashmap
	private static HashMap sortByValues(HashMap map) { 
		// Values must be mutually Comparable, here Integer weights. Entries are copied to a list
		// so they can be sorted ascending, since a HashMap has no order.
		List list = new LinkedList(map.entrySet());
		// Defined Custom Comparator here
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue())
						.compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// Here I am copying the sorted list in HashMap
		// using LinkedHashMap to preserve the insertion order
		HashMap sortedHashMap = new LinkedHashMap();
		// Entries are re-inserted in sorted order, which the LinkedHashMap keeps for the caller's
		// iteration.
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedHashMap.put(entry.getKey(), entry.getValue());
		} 
		return sortedHashMap;
	}
}
