package com.norridex.norridex.model;

/**
 * A row of the beneficiary search: the same fields as BenificirayDetail.
 */
public class ExistingBenModelList extends BenificirayDetail {
}
