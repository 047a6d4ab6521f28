// A rule's settings, handed to Database.applyRule.
class RuleConfig {
}
