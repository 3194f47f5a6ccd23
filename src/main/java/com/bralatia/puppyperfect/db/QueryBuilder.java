/*
 * Assembles a CREATE TABLE statement step by step: createTable opens it, setPrimaryColumn adds an
 * autoincrementing integer key, each addColumn appends a name and type, and build closes it. Each
 * step returns a new holder of the text so far, and because Table, PrimaryField and GeneralField
 * expose only the next allowed call, the key comes first and build needs at least one other
 * column.
 */
package com.bralatia.puppyperfect.db;

/**
 * Query builder class to easily form a database query with a fluent interface
 */
class QueryBuilder {
    /**
     * Types of columns supported in SQLite
     */
    static final String TYPE_INTEGER = "INTEGER";
    static final String TYPE_TEXT = "TEXT";

    private static QueryBuilder mQueryBuilder;

    static Table createTable(String tableName) {
        String query = String.format("CREATE TABLE %s (", tableName);
        mQueryBuilder = new QueryBuilder();
        return new Table(query);
    }

    private static GeneralField addColumn(String query, String columnName, String type) {
        // Names go in unquoted; for example notes with _id and dog_id INTEGER yields "CREATE TABLE
        // notes ( _id INTEGER PRIMARY KEY AUTOINCREMENT, dog_id INTEGER );".
        query = String.format("%s, %s %s ", query, columnName, type);
        return new GeneralField(query);
    }

    static class Table {
        private String mQuery;

        Table(String query) {
            mQuery = query;
        }

        PrimaryField setPrimaryColumn(String columnName) {
            String query = String.format("%s %s INTEGER PRIMARY KEY AUTOINCREMENT", mQuery, columnName);
            return new PrimaryField(query);
        }
    }

    static class PrimaryField {
        private String mQuery;

        PrimaryField(String query) {
            mQuery = query;
        }

        GeneralField addColumn(String columnName, String type) {
            return mQueryBuilder.addColumn(mQuery, columnName, type);
        }
    }

    static class GeneralField {
        private String mQuery;

        GeneralField(String query) {
            mQuery = query;
        }

        GeneralField addColumn(String columnName, String type) {
            return mQueryBuilder.addColumn(mQuery, columnName, type);
        }

        String build() {
            return String.format("%s);", mQuery);
        }
    }
}
