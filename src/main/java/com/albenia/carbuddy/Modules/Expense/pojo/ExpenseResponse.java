package com.albenia.carbuddy.Modules.Expense.pojo;

/**
 * Reply of BimalApiService.getExpenseLogs; no caller reads its content yet.
 */
public class ExpenseResponse {
}
