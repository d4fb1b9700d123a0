package com.albenia.carbuddy.Modules.Expense.pojo;

/**
 * One entry of an expense's "documents" list; no caller reads its content yet.
 */
public class ExpenseImage {
}
