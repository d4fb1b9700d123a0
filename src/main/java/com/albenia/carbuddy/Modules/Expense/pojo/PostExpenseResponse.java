package com.albenia.carbuddy.Modules.Expense.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to addExpense, editExpense and deleteExpense; an added expense's server id is under
 * "data".
 */
public class PostExpenseResponse {

    @Expose
    @SerializedName("data")
    private PostExpenseData data;

    /**
     * Null when the reply has no "data" object.
     */
    public PostExpenseData getData() {
        return data;
    }

    public static class PostExpenseData {

        /**
         * A boxed Long, so a reply without expense_id gives null rather than 0.
         */
        @Expose
        @SerializedName("expense_id")
        private Long expenseId;

        public Long getExpenseId() {
            return expenseId;
        }
    }
}
