/*
 * Opens the notes database for reading, attaches the stroke search database under the name Hand,
 * and builds the SQL text that search tasks run. The builders add date-range, tag, geo tag and
 * keyword conditions to a query string and escape single quotes by doubling them. Each builder
 * passes its output through trimTrailingOperator to drop the dangling connector its loops leave
 * behind. buildSearchQuery picks which columns to search by looking for known join or select
 * fragments in the query it is given.
 */
package com.samsung.android.snote.control.core.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.provider.StrokeSearchDatabase;
import com.samsung.android.snote.model.provider.SNoteDatabaseHelper;

import java.io.File;

public final class SearchDatabase
{
	static final String strokeDbPath = SNoteApp.getInstance().getDatabasePath("StrokeSearch.db")
			.toString();

	/**
	 * Built once from the stroke database path; the alias Hand is what buildSearchQuery looks for
	 * in the stroke join.
	 */
	final static String attachSql = "ATTACH DATABASE '" + strokeDbPath + "' AS 'Hand'";

	/**
	 * Public so NoteSearchTask can run queries on it through SearchResultNotifier.
	 */
	public SQLiteDatabase readableDb;

	private SNoteDatabaseHelper noteDb;

	private Context context;

	public SearchDatabase(Context context)
	{
		super();
		this.context = context;

		noteDb = SNoteDatabaseHelper.getInstance(context);
		readableDb = noteDb.getReadableDatabase();

		try
		{

			File strokeDb = new File(strokeDbPath);
			if (!strokeDb.exists())
			{
				new StrokeSearchDatabase(context, 2);
			}

			readableDb.execSQL(attachSql);

		}
		catch (SQLiteException e)
		{
			// readableDb was assigned before the try, so it is set even when this SQLiteException
			// is logged and construction goes on without the attach.
			Logger.e(this, "Skip attaching StrokeSearch Database, already attached!!");
		}
	}

	public String buildDateRangeClause(final DateRangeFilter filter, final String date)
	{
		String result = null;

		// A startTime of -1 means no date filter and the method returns null; an endTime of -1
		// leaves the range open-ended.
		if (filter.startTime != -1)
		{
			long start, end;

			// The page alias column is compared in milliseconds, so filter times are scaled by
			// 1000 (start 1500 becomes 1500000), matching readResult, which divides that column by
			// 1000.
			if (date.equals("modified_time_page_alias"))
			{
				start = filter.startTime * 1000;
			}
			else
			{
				start = filter.startTime;
			}

			if (filter.endTime == -1)
			{
				result = date + " >= '" + start + "'";
			}
			else
			{
				if (date.equals("modified_time_page_alias"))
				{
					end = filter.endTime * 1000;
				}
				else
				{
					end = filter.endTime;
				}

				// The end bound is exclusive: start 10 and end 20 give "date >= '10' AND date <
				// '20'" with the given column name in place of date.
				result = date + " >= '" + start + "' AND " + date + " < '" + end + "'";
			}

			result = trimTrailingOperator(result);
		}

		return result;
	}

	public String buildTagClause(DateRangeFilter filter)
	{
		String tagClause = null;

		int i;
		final int count = filter.includedKeywords.size();
		// Returns null when there are no included keywords. Whitespace runs collapse to one space
		// and quotes are doubled. Every term is followed by OR and the last OR is trimmed, so tags
		// a and b give "( TagInfo.tag  = 'a' OR  TagInfo.tag  = 'b')".
		if (count > 0)
		{
			tagClause = "(";
			for (i = 0; i < count; i++)
			{
				tagClause += " TagInfo.tag  = '"
						+ filter.includedKeywords.get(i).replaceAll("\\s+", " ").replaceAll("'", "''") + "'";
				if (i < count)
				{
					tagClause += " OR ";
				}
			}
			tagClause = trimTrailingOperator(tagClause) + ")";
		}

		return tagClause;
	}

	public String buildGeoTagClause(DateRangeFilter filter)
	{
		String geoTagClause = null;

		int i;
		final int count = filter.excludedKeywords.size();
		// Built like the tag clause, but from excludedKeywords, matching each as a substring of
		// PageInfo.geo_tag with LIKE; returns null when the list is empty.
		if (count > 0)
		{
			geoTagClause = "(";
			for (i = 0; i < count; i++)
			{
				geoTagClause += " PageInfo.geo_tag  like '%"
						+ filter.excludedKeywords.get(i).replaceAll("\\s+", " ").replaceAll("'", "''") + "%' ";
				if (i < count)
				{
					geoTagClause += " OR ";
				}
			}
			geoTagClause = trimTrailingOperator(geoTagClause) + ")";
		}

		return geoTagClause;
	}

	public static boolean isEmptyQuery(DateRangeFilter params)
	{
		// True for a null or empty label, the case in which buildSearchQuery adds no keyword
		// conditions.
		return params.label == null || params.label.isEmpty();
	}

	public String buildSearchQuery(String currentQuery, DateRangeFilter filter, boolean isFileQuery)
	{
		String result = currentQuery;
		String searchWhere = "";

		if (filter.label != null && !filter.label.isEmpty())
		{
			// Quotes are doubled before splitting on single spaces; two spaces in a row give an
			// empty token, whose LIKE '%%' matches any non-null value.
			final String[] tokens = filter.label.replace("'", "''").split(" ");
			int i = 0;
			searchWhere = "(";
			// Each source adds one group with a LIKE per token joined by AND, and the groups are
			// joined by OR, which SQL binds more loosely. Label "a b" on a page query gives "(text
			// LIKE '%a%' AND text LIKE '%b%' OR geo_tag LIKE '%a%' AND geo_tag LIKE '%b%')".
			String wherePageQuery = " SELECT  *  FROM (" + currentQuery + ") WHERE ";
			result = wherePageQuery;

			// Search on name
			if (isFileQuery)
			{
				if (currentQuery.contains(" LEFT JOIN  Files ON  Files.path  = ")
						|| currentQuery
								.startsWith(" SELECT   Files.IsFolder,  Files.name,  Files.app_name,  "
										+ "Files.HasVoiceRecord,  Files.HasTag,  Files.CoverType,  Files.HasFavorites,  "
										+ "Files.IsLocked,  Files.ModifiedTime,  Files.path ")
						|| currentQuery
								.startsWith(" SELECT  Files.ModifiedTime AS 'modified_time_note_alias'"
										+ ",   Files.IsFolder,  Files.name,  Files.app_name,  "
										+ "Files.HasVoiceRecord,  Files.HasTag,  Files.CoverType,  Files.HasFavorites,  "
										+ "Files.IsLocked,  Files.ModifiedTime,  Files.path "))
				{
					// This assignment replaces the opening "(" with its own, so the name group
					// always comes first; .spd is removed from the name before matching.
					searchWhere = "(Replace(name, '.spd', '') LIKE '%" + tokens[0] + "%'";

					if (tokens.length > 1)
					{
						for (i = 1; i < tokens.length; i++)
						{
							searchWhere += " AND Replace(name, '.spd', '') LIKE '%" + tokens[i] + "%'";
						}
					}

					searchWhere += " OR ";
				}
			}

			// Search on page
			if (currentQuery.contains(" LEFT JOIN  PageInfo ON  PageInfo.filepath  = ")
					|| currentQuery
							.startsWith(" SELECT   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath,"
									+ "  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text ")
					|| currentQuery
							.startsWith(" SELECT  PageInfo.page_index AS 'page_index_alias'"
									+ ", PageInfo.modified_time AS 'modified_time_page_alias'"
									+ ",   PageInfo.geo_tag,  PageInfo.page_index,  PageInfo.filepath"
									+ ",  PageInfo.modified_time,  PageInfo.page_id,  PageInfo.text , index_color"))
			{
				searchWhere += "text LIKE '%" + tokens[0] + "%'";

				if (tokens.length > 1)
				{
					for (i = 1; i < tokens.length; i++)
					{
						searchWhere += " AND text LIKE '%" + tokens[i] + "%'";
					}
				}

				searchWhere += " OR ";


				searchWhere += "geo_tag LIKE '%" + tokens[0] + "%'";

				if (tokens.length > 1)
				{
					for (i = 1; i < tokens.length; i++)
					{
						searchWhere += " AND geo_tag LIKE '%" + tokens[i] + "%'";
					}
				}

				searchWhere += " OR ";
			}

			// Search on Tag
			if (currentQuery.contains(" LEFT JOIN  TagInfo ON  TagInfo.filepath  = "))
			{
				searchWhere += "tag LIKE '%" + tokens[0] + "%'";

				if (tokens.length > 1)
				{
					for (i = 1; i < tokens.length; i++)
					{
						searchWhere += " AND tag LIKE '%" + tokens[i] + "%'";
					}
				}

				searchWhere += " OR ";
			}

			// Search on Stroke
			if (currentQuery.contains(" LEFT JOIN Hand.snote ON Hand.snote.file_path = "))
			{
				searchWhere += "stroke_text LIKE '%" + tokens[0] + "%'";

				if (tokens.length > 1)
				{
					for (i = 1; i < tokens.length; i++)
					{
						searchWhere += " AND stroke_text LIKE '%" + tokens[i] + "%'";
					}
				}

				searchWhere += " OR ";
			}

			// If no source fragment was found, searchWhere is still "(", which becomes "()" here,
			// and the unwrapped query is returned instead.
			searchWhere = trimTrailingOperator(searchWhere) + ")";
			result = wherePageQuery;
			if (searchWhere.equals("()"))
			{
				searchWhere = "";
				result = currentQuery;
			}
		}

		result += searchWhere;

		return trimTrailingOperator(result);
	}

	public static String buildLanguageFilter(String date)
	{
		// With private mode off, results are limited to rows whose given column starts with the S
		// Note data directory; with private mode on, nothing is added.
		return !CommonUtils.isPrivateModeEnabled(SNoteApp.getInstance()) ? " AND " + date + " LIKE \""
				+ CommonUtils.snoteDataDir + '%' + "\"" : "";
	}

	/**
	 * Removes at most one of each suffix, checked in this order: " OR ", " AND ", " WHERE ", then
	 * "()". For example "x WHERE " becomes "x".
	 */
	public static String trimTrailingOperator(String input)
	{
		if (input.endsWith(" OR "))
		{
			input = input.substring(0, input.length() - 4);
		}

		if (input.endsWith(" AND "))
		{
			input = input.substring(0, input.length() - 5);
		}

		if (input.endsWith(" WHERE "))
		{
			input = input.substring(0, input.length() - 7);
		}

		if (input.endsWith("()"))
		{
			input = input.substring(0, input.length() - 2);
		}

		return input;
	}
}
