package com.galdetix.gamezonesdk.step.database;

import com.galdetix.gamezonesdk.step.bean.StepInfoBaseEntity;
import com.galdetix.gamezonesdk.step.bean.StepInfoEntity;

import java.util.List;

/**
 * 步数数据库接口
 */
interface IStepDao {
    StepDbManager getDbHelper();

    /**
     * 删除过期的数据
     * @param day 保留天数
     * @return 成功返回影响行数，失败返回-1
     */
    int delete(int day);

    /**
     * 查询一天的数据
     * @param dateTime 日期
     * @param limit 查询数量，-1 表示不限
     * @param mode 查询模式
     * @return 数据列表
     */
    List<StepInfoBaseEntity> query(String dateTime,int limit,int mode);

    /**
     * 查询数据
     *
     * @param timeFrom     开始时间.
     * @param timeTo       结束时间.
     * @param bootTimeFrom 开机时长起点.
     * @param bootTimeTo   开机时长终点.
     * @param limit        设置查询数量.
     * @return 记录列表
     */
    List<StepInfoEntity> query(long timeFrom, long timeTo, long bootTimeFrom, long bootTimeTo, int limit);


    /**
     * 插入一条步数记录.
     * @param item 记录数据
     * @return 成功返回插入记录的ID，失败返回-1
     */
    long insert(StepInfoEntity item);


    /**
     *
     * 更新数据
     *
     * @param item 数据
     * @return 成功返回影响行数，失败返回-1
     */
    int update(StepInfoEntity item);
}
