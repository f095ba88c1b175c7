package com.velviza.model;

/**
 * A row of the sale history list; nothing reads it.
 */
public class DailySaleHistoryModel {
}
