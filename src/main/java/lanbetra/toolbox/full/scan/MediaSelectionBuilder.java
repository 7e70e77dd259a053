package lanbetra.toolbox.full.scan;

import android.provider.MediaStore;

import java.util.List;

/**
 * Helper class to generate SQLite selection querys
 * and selectionArg list's for generating "like" and "not like" string arrays.
 * <p/>
 * Depends on: provider.MediaStore.Files.FileColumns
 */
public class MediaSelectionBuilder implements MediaStore.Files.FileColumns {
    /**
     * Only for internal usage. Builds a "not in" clause: the first column must not be
     * among the distinct values of the second column in the files table.
     *
     * @param notIn      First column
     * @param notInQuery Second column
     * @return String used by the selection
     */
    static String buildNotInClause(String notIn, String notInQuery) {
        // Example: ("a", "b") gives "a not in (select distinct b from files)". Column names are
        // inserted as given, not bound.
        return notIn + " not in " + wrapInParens(
                "select distinct " + notInQuery + " from files");
    }

    /**
     * Internal function. This function is used to
     * easily create string arrays for the selection args generators.
     *
     * @param array1 First string array
     * @param array2 Second string array
     * @return Combined String array
     */
    static String[] concatArrays(String[] array1, String[] array2) {
        // When only one array is non-null, that same array is returned rather than a copy. Returns
        // null only when both are null. array1's items come first.
        String[] array3;
        if ((array1 != null) && (array2 != null)) {
            array3 = new String[array1.length + array2.length];
            System.arraycopy(array1, 0, array3, 0, array1.length);
            System.arraycopy(array2, 0, array3, array1.length, array2.length);
        } else if ((array1 != null) && (array2 == null)) {
            array3 = array1;
        } else if ((array1 == null) && (array2 != null)) {
            array3 = array2;
        } else {
            array3 = null;
        }
        return array3;
    }

    /**
     * Wraps a String into brackets. Internal usage.
     *
     * @param orig String to be wrapped in brackets
     * @return String with brackets as first and last char
     */
    static String wrapInParens(String orig) {
        return "(" + orig + ")";
    }

    /**
     * Build array of String text objects '%text%' for use in LIKE query selectionArgs
     *
     * @param like String list of content to search
     * @return String array of LIKE selectionArgs to add to selection query
     */
    static String[] buildLikeArgs(List<String> like) {
        // Wraps each term so it matches anywhere in the path, for example "cache" becomes
        // "%cache%". An empty list gives an empty array.
        String[] likeString = new String[like.size()];

        for (int i = 0; i < like.size(); i++) {
            likeString[i] = "%" + like.get(i) + "%";
        }

        return likeString;
    }

    /**
     * Internal function. This function is used to generate
     * the data "like" part of the query.
     *
     * @return Just a line of the SQLite "selection" part.
     */
    static String dataLikeClause() {
        return buildLikeCondition(DATA, true);
    }

    /**
     * This creates the selection string for searches. If you have four data elements to search,
     * it will generate (_data like ? or _data like ? or _data like ? or _data like ?).
     *
     * @param size How many entries to search
     * @return The "like" part of the query
     */
    static String buildOrLikeClause(int size) {
        return buildJoinedLikeClause(size, orOperator());
    }

    /**
     * One placeholder per argument, so the args bind one-to-one.
     */
    static String buildOrLikeClauseForArgs(String[] likeArgs) {
        return buildOrLikeClause(likeArgs.length);
    }

    /**
     * The separator goes only between terms. Size 2 with " or " gives "(_data like ? or _data like
     * ?)", and size 0 gives "()".
     */
    static String buildJoinedLikeClause(int size, String op) {
        String query = "";
        for (int i = 0; i < size; i++) {
            query += dataLikeClause();
            if (i < size - 1) {
                query += op;
            }
        }

        return wrapInParens(query);
    }

    /**
     * Internal function. This function is used to generate
     * the data "not like" part of the query.
     *
     * @return Just a line of the SQLite "selection" part
     */
    static String dataNotLikeClause() {
        return buildLikeCondition(DATA, false);
    }

    /**
     * This creates the selection string for searches. If you have four data elements to search,
     * it will generate (_data not like ? and _data not like ? and _data not like ? and _data not like ?).
     *
     * @param size How many NOT entries to search
     * @return The "not like" part of the query
     */
    static String buildAndNotLikeClause(int size) {
        return buildJoinedNotLikeClause(size, andOperator());
    }

    /**
     * One placeholder per argument, so the args bind one-to-one.
     */
    static String buildAndNotLikeClauseForArgs(String[] notLikeArgs) {
        return buildAndNotLikeClause(notLikeArgs.length);
    }

    /**
     * Same shape as the like version; size 0 gives "()".
     */
    static String buildJoinedNotLikeClause(int size, String op) {
        String query = "";
        for (int i = 0; i < size; i++) {
            query += dataNotLikeClause();
            if (i < size - 1) {
                query += op;
            }
        }

        return wrapInParens(query);
    }

    static String buildLikeCondition(String subject, boolean shouldMatch) {
        // Example: ("_data", false) gives "_data not like ?". The value is always bound through
        // the ? placeholder.
        return subject + " " + (shouldMatch ? "like" : "not like") + " ?";
    }

    /**
     * The padding spaces keep the joined conditions from running together.
     */
    static String orOperator() {
        return " or ";
    }

    static String andOperator() {
        return " and ";
    }
}
