package ru.mibetec.model.order_batch

/** Batches of orders taken together. */
class OrderBatchProvider
