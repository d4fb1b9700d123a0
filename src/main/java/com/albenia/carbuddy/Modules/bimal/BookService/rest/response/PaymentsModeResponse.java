package com.albenia.carbuddy.Modules.bimal.BookService.rest.response;

/**
 * Reply of BimalApiService.getPayMentMode; no caller reads its content yet.
 */
public class PaymentsModeResponse {
}
