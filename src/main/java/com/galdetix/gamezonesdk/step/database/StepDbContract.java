package com.galdetix.gamezonesdk.step.database;

/**
 * 步数数据库合约类
 */
class StepDbContract {
    static final String TABLE_NAME = "step";

    static final class Columns {

        static final String COLUMN_ID = "";
        static final String COLUMN_STEPS = "";
        static final String COLUMN_START_TIME = "";
        static final String COLUMN_SST = "";
        static final String COLUMN_STF = "";
    }
}
