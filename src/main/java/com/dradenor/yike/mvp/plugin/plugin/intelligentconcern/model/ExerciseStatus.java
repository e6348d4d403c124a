/*
 * Records one exercise's answer state (id, answer time, answer status and difficulty mark) as a
 * Serializable bean. In time, status and isDifficult, -1 means not yet set.
 */
package com.dradenor.yike.mvp.plugin.plugin.intelligentconcern.model;

import java.io.Serializable;

public class ExerciseStatus implements Serializable {
    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDifficult() {
        return isDifficult;
    }

    public void setIsDifficult(int isDifficult) {
        this.isDifficult = isDifficult;
    }

    public int exerciseId = 0;
    // 答题时间
    public int time = -1;
    // 答题状态
    public int status = -1;
    // 是否标记难点
    public int isDifficult = -1;

    /**
     * Copies id, time and status from another record but leaves this record's isDifficult mark
     * untouched. A null argument throws NullPointerException.
     */
    public void setAnswer(ExerciseStatus status){
        this.exerciseId = status.exerciseId;
        this.time = status.time;
        this.status = status.status;
    }

    /**
     * True only once both status and isDifficult have left their -1 default; time is not checked.
     * For example, status 1 with isDifficult -1 gives false.
     */
    public boolean isFinish() {
        return (isDifficult != -1 && status != -1);
    }
}
