package com.albenia.carbuddy.Modules.Expense;

/**
 * Expense types the add-expense screen treats on their own: an insurance expense has no odometer,
 * a service expense keeps the odometer label. toString() gives the type's name as the server and
 * the expense rows spell it.
 */
public enum ExpenseType {

    /**
     * Renaming a constant is harmless. Changing its string changes what is sent and compared.
     */
    EXPENSE_TYPE_SERVICE("Service"),
    EXPENSE_TYPE_INSURANCE("Insurance");

    private final String value;

    ExpenseType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
