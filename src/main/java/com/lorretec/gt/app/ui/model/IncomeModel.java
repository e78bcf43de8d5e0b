package com.lorretec.gt.app.ui.model;

import com.lorretec.gt.app.common.utils.json.annotation.JSONEntity;

/**
 * A row of the translator's income flow (getIncomingFlow). Its fields are those that
 * IncomeDataAdapter shows.
 */
@JSONEntity
public class IncomeModel {
}
