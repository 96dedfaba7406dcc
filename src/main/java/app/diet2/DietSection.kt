/*
 * Domain model carrying the chosen diet, annotated as a DietType value.
 */
package app.diet2

import com.ralnoto.tracker.shared.network.models.LifestylesModel
import domain.DomainModel

class DietSection(@LifestylesModel.Custom.DietType val diet: String) : DomainModel
