/*
 * Empty marker domain model, emitted by PrivacyPolicyProvider, holding no data.
 */
package app.health2

import domain.DomainModel

class EmptyPrivacyPolicyDomainModel : DomainModel
