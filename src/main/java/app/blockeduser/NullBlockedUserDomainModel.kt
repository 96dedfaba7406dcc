/*
 * Field-less DomainModel type that carries no data, unlike BlockedUserDomainModel.
 */
package app.blockeduser

import domain.DomainModel

class NullBlockedUserDomainModel : DomainModel
