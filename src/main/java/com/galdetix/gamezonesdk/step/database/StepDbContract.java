/*
 * Names the table and column strings that StepDao uses. They must match the CREATE TABLE statement
 * in StepDbOpenHelper, which keeps its own copy of the table name.
 */
package com.galdetix.gamezonesdk.step.database;

/**
 * 步数数据库合约类
 */
class StepDbContract {
    static final String TABLE_NAME = "step";

    static final class Columns {

        static final String COLUMN_ID = "id";
        static final String COLUMN_STEPS = "s";
        static final String COLUMN_START_TIME = "st";
        static final String COLUMN_SST = "sst";
        static final String COLUMN_STF = "stf";
    }
}
